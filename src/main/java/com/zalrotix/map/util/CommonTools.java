package com.zalrotix.map.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class CommonTools {
	
	/**
	 * bufferedReader的读取方式使用UTF-8的方式读取
	 * @param file 要读取的文件
	 */
	public static BufferedReader getFileBufferReaderUtf_8(File file){
		BufferedReader bufferedReader = null;
		try {
			bufferedReader= new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bufferedReader;
	}
	
	/**
	 * bufferedReader的读取方式使用UTF-8的方式读取
	 * @param is 要读取的输入流
	 */
	public static BufferedReader getFileBufferReaderUtf_8(InputStream is){
		BufferedReader bufferedReader = null;
		try {
			bufferedReader= new BufferedReader(new InputStreamReader(is, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bufferedReader;
	}
	
	/**
	 * 从Assets中读取图片
	 */
	public static Bitmap getImageFromAssetsFile(Context context,String fileName) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			// The stream is closed only on success; if decoding throws, it stays open.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;

	}
	
	/**
	 * Any failure yields null rather than an exception.
	 */
	public static Bitmap getImageFromSDCardFile(String filename){
		Bitmap bitmap = null;
		try{
			bitmap = BitmapFactory.decodeFile(filename);
		} catch (Exception e){
			bitmap = null;
		}
		return bitmap;
	}
	
	public static Bitmap getResourcesBitmap(Context context, String name) {
		String pkgName = context.getPackageName();// 包名
		Resources res = context.getResources();
		// Looks up the drawable by name at runtime; an unknown name gives id 0.
		int resID = res.getIdentifier(name, "drawable", pkgName);
		return BitmapFactory.decodeResource(res, resID);
	}
	
	   /**
    * {@link #pointToSegDistSquare}的返回值代表点到线段距离的平方，如果输入三个点的坐标分别为
    * point(x1, y1)   segment(x2, y2)  segment(x3, y3)。求出垂足点S的坐标(xs, ys)， 先求出垂足在线段的位置比例，参数r
    * r = ((x1 - x2) * (x3 - x2) + (y1 - y2) * (y3 - y2)) / (|p2 - p3|*|p2 - p3|);
    * r <= 0 时最近点为线段开始点，r >= 1 时最近点为线段结束点。
    * 否则s点的坐标为xs = x2 + r*(x3 - x2), ys = y2 + r*(y3 - y2)。
    * 此时该距离即为|point - s|两点间的距离，结果为d的平方为：
    * d² = |point - s| * |point - s| = (x1 - xs)² + (y1 - ys)²。
    * @param x1 待判定点的横坐标
    * @param y1 待判定点的纵坐标
    * @param x2 线段开始点的横坐标
    * @param y2 线段开始点的纵坐标
    * @param x3 线段结束点的横坐标
    * @param y3 线段结束点的纵坐标
    */
    public static double pointToSegDistSquare(double x1, double y1, double x2, double y2, double x3, double y3)
    {
        // Dot product of segment direction and start-to-point vector; at or below zero the foot of
        // the perpendicular lies before the start.
        double cross = (x3 - x2) * (x1 - x2) + (y3 - y2) * (y1 - y2);
        if (cross <= 0)
            return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);

        double d2 = (x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2);
        // Dot product at or above the squared length means the foot lies past the end, so the end
        // point is nearest.
        if (cross >= d2)
            return (x1 - x3) * (x1 - x3) + (y1 - y3) * (y1 - y3);

        // Here 0 < r < 1. Example: segment (0,0)-(4,0), point (1,3): cross 4, d2 16, r 0.25, foot
        // (1,0), squared distance 9.
        double r = cross / d2;
        double px = x2 + (x3 - x2) * r;
        double py = y2 + (y3 - y2) * r;
        double distance = (px - x1) * (px - x1) + (y1 - py) * (y1 - py);
        return distance;
    }
    
    /**
     * 获取任意点到线段的最近坐标
     * @param x1 待判定点的横坐标
     * @param y1 待判定点的纵坐标
     * @param x2 线段开始点的横坐标
     * @param y2 线段开始点的纵坐标
     * @param x3 线段结束点的横坐标
     * @param y3 线段结束点的纵坐标
     */
    public static double[] pointToSegMinPoint(double x1, double y1, double x2, double y2, double x3, double y3) {  
        double[] result = new double[2];
        double cross = (x3 - x2) * (x1 - x2) + (y3 - y2) * (y1 - y2);  
        // Same clamping as pointToSegDistSquare. A zero-length segment gives cross 0 and returns
        // its start, so there is no division by zero.
        if (cross <= 0) {  
            result[0] = x2;
            result[1] = y2;
            return result;  
        }  
        double d2 = (x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2);  
        if (cross >= d2) {
            result[0] = x3;
            result[1] = y3;
            return result;  
        }  
        // Example: segment (0,0)-(0,10), point (2,3): cross 30, d2 100, r 0.3, result (0,3).
        double r = cross / d2;  
        result[0] = x2 + (x3 - x2) * r; 
        result[1] = y2 + (y3 - y2) * r;
        return result;  
    }  
}
