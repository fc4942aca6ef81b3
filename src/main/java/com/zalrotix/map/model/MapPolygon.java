/*
 * Draws a filled, outlined area feature and its label. draw projects the stored points through
 * RotatedMapBox into one Path and paints a fill, then a stroke; the fill uses the selected color
 * after setOnSelected(true). initRender supplies both color sets and marks the paints dirty.
 * getScreenPixRegion fills screenRect, which drawLogoOrName reads to size or skip the logo or
 * name, so it must run before that call; likewise getRegion fills region, which drawText reads.
 * onTouchEvent hit-tests against the same projected Path.
 */
package com.zalrotix.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Environment;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.resources.RenderParameters;
import com.zalrotix.map.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class MapPolygon extends MapNode
{
	private MapRect region = null;
	/**
	 * Screen-pixel bounds of the projected points; the same object is reused and overwritten by
	 * each getScreenPixRegion call.
	 */
	private MapPixRect screenRect = null;
	private MapLatLon centerLatLon = null;
	private boolean selected = false;
	private Bitmap logoBitmap = null;
	private Paint fillPaint;
	private boolean paintDirty = false;

	private int strokeColor = 0;
	private int fillColor = 0;
	private int selectedFillColor = 0;
	private float strokeWidth;

	private Paint strokePaint = null;
	/**
	 * Name sizes at 25 and 16 times the density, measured once by measureName and then kept.
	 */
	private Rect nameBounds = null;
	private Rect smallNameBounds = null;

	List latLons = null;

	public MapPolygon()
	{
		// fillPaint exists from construction, but strokePaint is created in updatePaint, so draw
		// must go through updatePaint before stroking.
		this.fillPaint = new Paint();
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setAntiAlias(true);
	}

	private void drawLogo(Canvas canvas, RotatedMapBox mapBox)
	{
		if (logoBitmap == null)
			return;

		int dialog_width = 80;
		int dialog_height = 80;
		int width = logoBitmap.getWidth();
		int height = logoBitmap.getHeight();

		MapPixPoint centerPixPoint = null;
		float shortSide = 0;

		if (this.centerLatLon != null)
		{
			centerPixPoint = mapBox.getScreenDrawPixPoint(centerLatLon);
		} else
		{
			centerPixPoint = new MapPixPoint((screenRect.left + screenRect.right) / 2.0F,
					(screenRect.top + screenRect.bottom) / 2.0F);
		}

		if (screenRect.width() > screenRect.height())
			shortSide = screenRect.height();
		else
			shortSide = screenRect.width();

		// If the bitmap is wider than the area's short side, it shrinks to 20 pixels less than
		// that side; below 45 nothing is drawn, and above 80 it is capped. Example: a 120x60 area
		// with a 100-wide bitmap gives 40, so no logo is drawn; a 200x150 area keeps 100, which is
		// capped to 80x80.
		if (shortSide < width)
		{
			width = (int)shortSide - 20;
			height = (int)shortSide - 20;
		}

		if (width < 45)
			return;

		if (width > dialog_width)
		{
			width = dialog_width;
			height = dialog_width;
		} else
		{
			// Below the cap the box takes width and height as they stand: a 64x48 bitmap in a
			// large area draws at 64x48, while a shrunk one is square.
			dialog_width = width;
			dialog_height = height;
		}

		float left = centerPixPoint.x - (float)width / 2;
		float top = centerPixPoint.y - (float)dialog_height / 2;
		float right = centerPixPoint.x + (float)width / 2;
		float bottom = centerPixPoint.y + (float)dialog_height / 2;

		RectF logoRect = new RectF(left, top, right, bottom);
		canvas.drawBitmap(logoBitmap, null, logoRect, null);
	}

	private void measureName(Paint paint, float fontSizeFactor)
	{
		// Runs once; both bounds are kept even if the density changes later.
		if (this.nameBounds != null && this.smallNameBounds != null)
			return;

		this.nameBounds = new Rect();
		paint.setTextSize(25.0F * fontSizeFactor);
		paint.getTextBounds(getName(), 0, getName().length(), this.nameBounds);

		this.smallNameBounds = new Rect();
		paint.setTextSize(16.0F * fontSizeFactor);
		paint.getTextBounds(getName(), 0, getName().length(), this.smallNameBounds);
	}

	private void updatePaint(RotatedMapBox mapBox)
	{
		if (this.fillPaint == null)
		{
			this.fillPaint = new Paint();
			this.fillPaint.setStyle(Paint.Style.FILL);
			this.fillPaint.setAntiAlias(true);
			this.fillPaint.setFilterBitmap(true);
		}
		if (this.strokePaint == null)
		{
			this.strokePaint = new Paint();
			this.strokePaint.setStyle(Paint.Style.STROKE);
			this.strokePaint.setAntiAlias(true);
			this.strokePaint.setFilterBitmap(true);
		}

		// Applies initRender's values once; draw sets the fill color again on each call to reflect
		// selection.
		if (this.paintDirty)
		{
			this.paintDirty = false;
			this.fillPaint.setColor(this.fillColor);
			this.strokePaint.setColor(this.strokeColor);

			this.strokePaint.setStrokeWidth(this.strokeWidth * mapBox.getDensityX());
		}
	}

	private Path buildPath(RotatedMapBox mapBox)
	{
		Path path = new Path();

		if (this.latLons.size() > 0)
		{
			MapPixPoint firstPixPoint = mapBox.getScreenDrawPixPoint((MapLatLon)this.latLons.get(0));
			path.moveTo(firstPixPoint.x, firstPixPoint.y);
		}

		for (int i = 1; i < this.latLons.size(); i++)
		{
			MapPixPoint pixPoint = mapBox.getScreenDrawPixPoint((MapLatLon)this.latLons.get(i));
			path.lineTo(pixPoint.x, pixPoint.y);
		}
		return path;
	}

	private void drawName(Canvas canvas, RotatedMapBox mapBox)
	{
		Paint img_paint = new Paint();

		img_paint.setTextSize(25);
		img_paint.setAntiAlias(true);
		img_paint.setStrokeWidth(0.5F);
		img_paint.setFakeBoldText(true);

		MapPixPoint imgPixPoint = null;
		float fontSizeFactor = mapBox.getDensityX();
		measureName(img_paint, fontSizeFactor);

		Rect bounds = null;
		// Uses the 25-size text if the area is wider than it, else the 16-size text, else draws no
		// name. Example: a 90-pixel-wide area with names measuring 120 and 77 uses the 16 size.
		if (this.screenRect.width() > this.nameBounds.width())
		{
			bounds = this.nameBounds;
			img_paint.setTextSize(25.0F * fontSizeFactor);
		} else if (this.screenRect.width() > this.smallNameBounds.width())
		{
			bounds = this.smallNameBounds;
			img_paint.setTextSize(16.0F * fontSizeFactor);
		} else
		{
			return;
		}

		float left = 0;
		float baseline = 0;
		if (this.centerLatLon != null)
		{
			imgPixPoint = mapBox.getScreenDrawPixPoint(centerLatLon);
			// bounds.width() / 2 is integer division, so an odd width loses half a pixel.
			left = imgPixPoint.x - bounds.width() / 2;
			baseline = imgPixPoint.y + bounds.height() / 2;
		} else
		{
			left = (screenRect.left + screenRect.right) / 2.0F - bounds.width() / 2;
			baseline = (screenRect.top + screenRect.bottom) / 2.0F + bounds.height() / 2;
		}
		canvas.drawText(getName(), left, baseline, img_paint);
	}

	public void addLatLon(double lon, double lat)
	{
		addLatLon(new MapLatLon(lat, lon));
	}

	public void addLatLon(MapLatLon latLon)
	{
		if (this.latLons == null)
			this.latLons = new ArrayList();
		this.latLons.add(latLon);
	}

	public void draw(Canvas canvas, RotatedMapBox mapBox)
	{
		if ((this.latLons == null) || (this.latLons.size() == 0))
			return;

		updatePaint(mapBox);

		final Path path = buildPath(mapBox);
		// The selected color is applied on each draw, overriding the fill color updatePaint set.
		if (this.selected)
		{
			fillPaint.setColor(this.selectedFillColor);
		} else
		{
			fillPaint.setColor(this.fillColor);
		}
		// The fill goes first and the stroke second, so the outline stays on top of the fill.
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
	}

	public void drawLogoOrName(Context context, Canvas canvas, RotatedMapBox mapBox)
	{
		if (getName() == null)
			return;

		if (!mapBox.checkLogoOrNameShowLevel(getShowLevel()))
			return;

		// Unlike MapPoint, loading is retried on every call while logoBitmap is null. useSDCardImg
		// chooses between app resources and a PNG named after the logo under the external storage
		// directory.
		if (getLogo() != null && logoBitmap == null)
		{
			if (!RotatedMapBox.useSDCardImg)
				logoBitmap = CommonTools.getResourcesBitmap(context, getLogo());
			else
				logoBitmap = CommonTools.getImageFromSDCardFile(Environment.getExternalStorageDirectory().getPath() + "/androidQMap/" + getLogo() + ".png");
		}

		if (logoBitmap != null) {
			drawLogo(canvas, mapBox);
		} else {
			drawName(canvas, mapBox);
		}
	}

	public void drawText(Canvas canvas, RotatedMapBox mapBox)
	{
		if (getName() == null)
			return;

		Paint img_paint = new Paint();

		img_paint.setColor(0xff000000);
		img_paint.setTextSize(25);
		img_paint.setAntiAlias(true);

		// Reads region directly, so getRegion must have run first. The text size is a fixed 25,
		// not scaled by density, and the name is skipped when it is wider than the box.
		final MapPixRect bbox = mapBox.getScreenDrawPixRect(this.region);
		img_paint.setStyle(Paint.Style.FILL);

		Rect textBounds = new Rect();
		img_paint.getTextBounds(getName(), 0, getName().length(), textBounds);

		if (bbox.width() < textBounds.width())
			return;

		float left = (bbox.left + bbox.right) / 2.0F - textBounds.width() / 2;
		float top = (bbox.bottom + bbox.top) / 2.0F + textBounds.height() / 2;
		canvas.drawText(getName(), left, top, img_paint);
	}

	public MapRect getRegion()
	{
		if (this.region == null)
		{
			// Inverted start bounds let the first point set every bound; computed once, so points
			// added later don't change it.
			this.region = new MapRect(180.0D, 90.0D, -180.0D, -90.0D);
			int size = this.latLons.size();
			for (int i = 0; i < size; ++i)
			{
				MapLatLon latLon = (MapLatLon)this.latLons.get(i);
				if (latLon.lat < this.region.minLat)
					this.region.minLat = latLon.lat;
				if (latLon.lat > this.region.maxLat)
					this.region.maxLat = latLon.lat;
				if (latLon.lon < this.region.minLon)
					this.region.minLon = latLon.lon;
				if (latLon.lon > this.region.maxLon)
					this.region.maxLon = latLon.lon;
			}
		}
		return this.region;
	}


	public MapPixRect getScreenPixRegion(RotatedMapBox mapBox)
	{
		if (this.screenRect == null)
		{
			this.screenRect = new MapPixRect(0.0F, 0.0F, 0.0F, 0.0F);
		}
		// Recomputed on every call from the current projection, reusing the same MapPixRect; with
		// no points it keeps its earlier or zero values.
		int size = this.latLons.size();
		MapPixPoint pixPoint;
		if (size > 0)
		{
			pixPoint = mapBox.getScreenDrawPixPoint((MapLatLon)this.latLons.get(0));
			this.screenRect.left = pixPoint.x;
			this.screenRect.right = pixPoint.x;
			this.screenRect.top = pixPoint.y;
			this.screenRect.bottom = pixPoint.y;
		}

		for (int i = 1; i < size; i++)
		{
			pixPoint = mapBox.getScreenDrawPixPoint((MapLatLon)this.latLons.get(i));
			// else-if is enough because both edges start at the first point, so a point left of
			// left cannot also be right of right.
			if (this.screenRect.left > pixPoint.x)
				this.screenRect.left = pixPoint.x;
			else if (this.screenRect.right < pixPoint.x)
				this.screenRect.right = pixPoint.x;

			if (this.screenRect.top > pixPoint.y)
				this.screenRect.top = pixPoint.y;
			else if (this.screenRect.bottom < pixPoint.y)
				this.screenRect.bottom = pixPoint.y;
		}
		return this.screenRect;
	}

	/**
	 * selectedRenderParameters supplies only the selected fill; the stroke stays the same when
	 * selected.
	 */
	public void initRender(RenderParameters renderParameters, RenderParameters selectedRenderParameters)
	{
		this.strokeColor = renderParameters.strokeColor;
		this.strokeWidth = renderParameters.strokeWidth;
		this.fillColor = renderParameters.fillColor;
		this.selectedFillColor = selectedRenderParameters.fillColor;
		this.paintDirty = true;
	}

	public boolean onTouchEvent(PointF touchPos, RotatedMapBox mapBox)
	{
		Path path = buildPath(mapBox);
		Region hitRegion = new Region();

		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		// Region.setPath turns the path into an area clipped to its integer bounds; touch
		// coordinates are truncated to ints before the test.
		hitRegion.setPath(path, new Region((int)(bounds.left), (int)(bounds.top), (int)(bounds.right), (int)(bounds.bottom)));

		if (hitRegion.contains((int)(touchPos.x), (int)(touchPos.y)))
			return true;
		else
			return false;
	}

	/**
	 * y is latitude and x is longitude; an existing center object is updated in place.
	 */
	public void setCenterLatLon(double y, double x)
	{
		if (this.centerLatLon == null)
			this.centerLatLon = new MapLatLon();
		this.centerLatLon.lat = y;
		this.centerLatLon.lon = x;
	}

	public void setOnSelected(boolean selected)
	{
		this.selected = selected;
	}
}
