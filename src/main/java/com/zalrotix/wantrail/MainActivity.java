/*
 * Runs the home screen: a list of places split over two tabs, an info button, and a background
 * check for a newer app version. The two static tab tables each feed one FeatureAdapter, and
 * toggleTab swaps which adapter the ListView shows while mallTabSelected records the current tab.
 * onCreate looks up the views, fills the list, starts the update check and then draws the tab
 * state, in that order because showMallTab reads the tab views. The update path registers
 * updateReceiver and asks UpdateManager to check; showUpdateDialog and startUpdateService are the
 * follow-up steps, and onDestroy unregisters the receiver. A second back press within two seconds
 * ends the process.
 */
package com.zalrotix.wantrail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrotix.common.update.UpdateService;

public class MainActivity extends Activity {

	/**
	 * Holds the same 31 entries, with the same arguments and order, as mallItems followed by
	 * otherItems, so an entry edited in one of the tab tables must also be edited here to keep the
	 * three in step. Each entry's fourth argument is an underscore-joined list of floor codes, the
	 * form MapShowActivity splits on "_".
	 */
	private static final MallInfo[] allMalls = {
		new MallInfo(R.string.galleria, R.string.galleria_description,
				"galleria", "B1_F1_F2_F3_F4", 3.0f, 15, 3.68f, 0, 0, 0),

		new MallInfo(R.string.raffles_plaza,
				R.string.raffles_plaza_description, "raffles",
				"B2_B1_F1_F2_F3_F4_F5", 4.0f, 15, 4.45f, 0, 0, 0),

		new MallInfo(R.string.wanda_jinhua, R.string.wanda_jinhua_description,
				"wandajinhua", "B1_F1_F2_F3", 2.0f, 15, 4.2f, 104.094f,
				30.622997f, 0), 
				new MallInfo(R.string.wangfujing,
				R.string.wangfujing_description, "wangfujing", "F1_F2_F3_F4",
				2.0f, 15, 2.5f, 0, 0, 0), 
				new MallInfo(R.string.globalcenter,
				R.string.globalcenter_description, "globalcenter",
				"B1_F1_F2_F3_F4", 2.0f, 15, 2.5f, 0, 0, 0),

		new MallInfo(R.string.mixc, R.string.mixc_description, "mixc",
				"B1_F1_F2_F3_F4_F5", 2.0f, 15, 2.8f, 104.112915f, 30.652035f, 185),
				new MallInfo(R.string.oaks_plaza,
				R.string.oaks_plaza_description, "oaks_plaza",
				"F1_F2_F3_F4_F5", 2.0f, 15, 2.5f, 0, 0, 0),

		new MallInfo(R.string.sm_square, R.string.sm_square_description, "sm",
				"B1_F1_F2_F3_F4", 2.0f, 15, 2.5f, 104.10994f, 30.671043f, 19), new MallInfo(
				R.string.saiho, R.string.siaho_description, "saiho",
				"B2_B1_F1_F2_F3_F4_F5_F6", 2.0f, 15, 2.5f, 0, 0, 0),
		new MallInfo(R.string.cdhualian, R.string.cdhualian_description,
				"cdhualian", "B1_F1_F2_F3_F4_F5_F6", 3.5f, 15, 6.16f, 104.09863f,
				30.670326f, 289), 
				new MallInfo(R.string.cdjiufang, R.string.cdjiufang_description,
				"cdjiufang", "B1_F1_F2_F3_F4_F5_F6", 2.0f, 15, 3.5f, 0, 0, 0),

		new MallInfo(R.string.cdkaideguangchang,
				R.string.cdkaideguangchang_description, "cdkaideguangchang",
				"B1_F1_F2_F3_F4_F5_F6", 2.0f, 15, 2.5f, 0, 0, 0),

		new MallInfo(R.string.cdmeimeilicheng,
				R.string.cdmeimeilicheng_description, "cdmeimeilicheng",
				"F1_F2", 6.0f, 15, 9.0f, 104.06299f, 30.654583f, 41),

		new MallInfo(R.string.cdqunguang, R.string.cdqunguang_description,
				"cdqunguang", "B2_B1_F1_F2_F3_F4_F5_F6_F7_F8_F9", 7.7f, 15, 8.9f, 104.07414f, 30.65627f, 61), 
		new MallInfo(R.string.cdrenhechuntian,
				R.string.cdrenhechuntian_description, "cdrenhechuntian",
				"B1_F1_F2_F3_F4_F5", 2.0f, 15, 2.3f, 104.01839f,
				30.665714f, 0),
		new MallInfo(
				R.string.cdaotelaisi,
				R.string.cdaotelaisi_description,
				"cdaotelaisi",
				"F1_F2",
				1.5f, 15, 2.0f, 103.9424f, 30.60535f, 36),
		new MallInfo(
				R.string.cdwandajinniu,
				R.string.cdwandajinniu_description,
				"cdwandajinniu",
				"F1_F2_F3_F4",
				2.0f, 15, 2.5f, 0, 0, 0),
		new MallInfo(
				R.string.cdxinshijidiannaocheng,
				R.string.cdxinshijidiannaocheng_description,
				"cdxinshijidiannaocheng",
				"F1_F2_F3_F4",
				5.0f, 15, 6.9f, 104.07166f, 30.635681f, 90),
		new MallInfo(
				R.string.cdyitenchunxi,
				R.string.cdyitenchunxi_description,
				"cdyitenchunxi",
				"B1_F1_F2_F3_F4_F5",
				4.6f, 15, 6.3f, 104.076294f, 30.657663f, 329),
		new MallInfo(
				R.string.cdyitengaoxin,
				R.string.cdyitengaoxin_description,
				"cdyitengaoxin",
				"B1_F1_F2_F3_F4_F5",
				3.5f, 15, 4.1f, 0, 0, 0),
		new MallInfo(
				R.string.cdyitenshuangnan,
				R.string.cdyitenshuangnan_description,
				"cdyitenshuangnan",
				"F1_F2_F3_F4_F5_F6",
				3.5f, 15, 4.1f, 0, 0, 0),
		new MallInfo(
				R.string.cdbomeizhuangshi,
				R.string.cdbomeizhuangshi_description,
				"cdbomeizhuangshi",
				"F1_F2_F3_F4",
				5.0f, 15, 6.5f, 104.05304f, 30.64096f, 61),
		new MallInfo(
				R.string.cddongfangjiayuan,
				R.string.cddongfangjiayuan_description,
				"cddongfangjiayuan",
				"F1",
				4.0f, 15, 4.5f, 0, 0, 0),
		new MallInfo(
				R.string.cdjinfudengju,
				R.string.cdjinfudengju_description,
				"cdjinfudengju",
				"F1_F2_F3",
				3.0f, 15, 4.6f, 104.03679f, 30.714247f, 48),
		new MallInfo(
				R.string.cdjinshaguojijiaju,
				R.string.cdjinshaguojijiaju_description,
				"cdjinshaguojijiaju",
				"F2_F3_F4",
				3.0f, 15, 3.4f, 103.99948f, 30.676882f, 62),
		new MallInfo(
				R.string.cdhuadajiaju,
				R.string.cdhuadajiaju_description,
				"cdhuadajiaju",
				"F1_F2",
				2.0f, 15, 2.5f, 0, 0, 0),
		new MallInfo(
				R.string.cdjuranzhijia,
				R.string.cdjuranzhijia_description,
				"cdjuranzhijia",
				"B1_F1_F2_F3_F4_F5_F6",
				3.0f, 15, 3.5f, 0, 0, 90),
		new MallInfo(
				R.string.cdyijiatianxia,
				R.string.cdyijiatianxia_description,
				"cdyijiatianxia",
				"F1_F2_F3_F4",
				2.5f, 15, 3.1f, 0, 0, 84),
		new MallInfo(
				R.string.cdbowuguan,
				R.string.cdbowuguan_description,
				"cdbowuguan",
				"F1_F2_F3",
				4.0f, 15, 5.3f, 0, 0, 328),
		new MallInfo(
				R.string.shijicheng,
				R.string.shijicheng_description,
				"shijicheng",
				"F1",
				1.0f, 15, 1.5f, 0, 0, 0),
		new MallInfo(
				R.string.cdwuhouci,
				R.string.cdwuhouci_description,
				"cdwuhouci",
				"F1",
				1.0f, 15, 1.5f, 0, 0, 0),
	};

	/**
	 * Entries for the first tab; onCreate wraps them in mallAdapter, which the list shows at start
	 * and whenever toggleTab returns to the first tab. These 21 entries plus the 10 in otherItems
	 * make up allMalls.
	 */
	private static final MallInfo[] mallItems = {
		new MallInfo(R.string.galleria, R.string.galleria_description,
				"galleria", "B1_F1_F2_F3_F4", 3.0f, 15, 3.68f, 0, 0, 0),

		new MallInfo(R.string.raffles_plaza,
				R.string.raffles_plaza_description, "raffles",
				"B2_B1_F1_F2_F3_F4_F5", 4.0f, 15, 4.45f, 0, 0, 0),

		new MallInfo(R.string.wanda_jinhua, R.string.wanda_jinhua_description,
				"wandajinhua", "B1_F1_F2_F3", 2.0f, 15, 4.2f, 104.094f,
				30.622997f, 0), 
				new MallInfo(R.string.wangfujing,
				R.string.wangfujing_description, "wangfujing", "F1_F2_F3_F4",
				2.0f, 15, 2.5f, 0, 0, 0), 
				new MallInfo(R.string.globalcenter,
				R.string.globalcenter_description, "globalcenter",
				"B1_F1_F2_F3_F4", 2.0f, 15, 2.5f, 0, 0, 0),

		new MallInfo(R.string.mixc, R.string.mixc_description, "mixc",
				"B1_F1_F2_F3_F4_F5", 2.0f, 15, 2.8f, 104.112915f, 30.652035f, 185),
				new MallInfo(R.string.oaks_plaza,
				R.string.oaks_plaza_description, "oaks_plaza",
				"F1_F2_F3_F4_F5", 2.0f, 15, 2.5f, 0, 0, 0),

		new MallInfo(R.string.sm_square, R.string.sm_square_description, "sm",
				"B1_F1_F2_F3_F4", 2.0f, 15, 2.5f, 104.10994f, 30.671043f, 19), new MallInfo(
				R.string.saiho, R.string.siaho_description, "saiho",
				"B2_B1_F1_F2_F3_F4_F5_F6", 2.0f, 15, 2.5f, 0, 0, 0),
		new MallInfo(R.string.cdhualian, R.string.cdhualian_description,
				"cdhualian", "B1_F1_F2_F3_F4_F5_F6", 3.5f, 15, 6.16f, 104.09863f,
				30.670326f, 289), 
				new MallInfo(R.string.cdjiufang, R.string.cdjiufang_description,
				"cdjiufang", "B1_F1_F2_F3_F4_F5_F6", 2.0f, 15, 3.5f, 0, 0, 0),

		new MallInfo(R.string.cdkaideguangchang,
				R.string.cdkaideguangchang_description, "cdkaideguangchang",
				"B1_F1_F2_F3_F4_F5_F6", 2.0f, 15, 2.5f, 0, 0, 0),

		new MallInfo(R.string.cdmeimeilicheng,
				R.string.cdmeimeilicheng_description, "cdmeimeilicheng",
				"F1_F2", 6.0f, 15, 9.0f, 104.06299f, 30.654583f, 41),

		new MallInfo(R.string.cdqunguang, R.string.cdqunguang_description,
				"cdqunguang", "B2_B1_F1_F2_F3_F4_F5_F6_F7_F8_F9", 7.7f, 15, 8.9f, 104.07414f, 30.65627f, 61), 
		new MallInfo(R.string.cdrenhechuntian,
				R.string.cdrenhechuntian_description, "cdrenhechuntian",
				"B1_F1_F2_F3_F4_F5", 2.0f, 15, 2.3f, 104.01839f,
				30.665714f, 0),
		new MallInfo(
				R.string.cdaotelaisi,
				R.string.cdaotelaisi_description,
				"cdaotelaisi",
				"F1_F2",
				1.5f, 15, 2.0f, 103.9424f, 30.60535f, 36),
		new MallInfo(
				R.string.cdwandajinniu,
				R.string.cdwandajinniu_description,
				"cdwandajinniu",
				"F1_F2_F3_F4",
				2.0f, 15, 2.5f, 0, 0, 0),
		new MallInfo(
				R.string.cdxinshijidiannaocheng,
				R.string.cdxinshijidiannaocheng_description,
				"cdxinshijidiannaocheng",
				"F1_F2_F3_F4",
				5.0f, 15, 6.9f, 104.07166f, 30.635681f, 90),
		new MallInfo(
				R.string.cdyitenchunxi,
				R.string.cdyitenchunxi_description,
				"cdyitenchunxi",
				"B1_F1_F2_F3_F4_F5",
				4.6f, 15, 6.3f, 104.076294f, 30.657663f, 329),
		new MallInfo(
				R.string.cdyitengaoxin,
				R.string.cdyitengaoxin_description,
				"cdyitengaoxin",
				"B1_F1_F2_F3_F4_F5",
				3.5f, 15, 4.1f, 0, 0, 0),
		new MallInfo(
				R.string.cdyitenshuangnan,
				R.string.cdyitenshuangnan_description,
				"cdyitenshuangnan",
				"F1_F2_F3_F4_F5_F6",
				3.5f, 15, 4.1f, 0, 0, 0),
	};
	
	/**
	 * Entries for the second tab, wrapped in otherAdapter and shown only after toggleTab switches
	 * away from the first tab.
	 */
	private static final MallInfo[] otherItems = {
		new MallInfo(
				R.string.cdbomeizhuangshi,
				R.string.cdbomeizhuangshi_description,
				"cdbomeizhuangshi",
				"F1_F2_F3_F4",
				5.0f, 15, 6.5f, 104.05304f, 30.64096f, 61),
		new MallInfo(
				R.string.cddongfangjiayuan,
				R.string.cddongfangjiayuan_description,
				"cddongfangjiayuan",
				"F1",
				4.0f, 15, 4.5f, 0, 0, 0),
		new MallInfo(
				R.string.cdjinfudengju,
				R.string.cdjinfudengju_description,
				"cdjinfudengju",
				"F1_F2_F3",
				3.0f, 15, 4.6f, 104.03679f, 30.714247f, 48),
		new MallInfo(
				R.string.cdjinshaguojijiaju,
				R.string.cdjinshaguojijiaju_description,
				"cdjinshaguojijiaju",
				"F2_F3_F4",
				3.0f, 15, 3.4f, 103.99948f, 30.676882f, 62),
		new MallInfo(
				R.string.cdhuadajiaju,
				R.string.cdhuadajiaju_description,
				"cdhuadajiaju",
				"F1_F2",
				2.0f, 15, 2.5f, 0, 0, 0),
		new MallInfo(
				R.string.cdjuranzhijia,
				R.string.cdjuranzhijia_description,
				"cdjuranzhijia",
				"B1_F1_F2_F3_F4_F5_F6",
				3.0f, 15, 3.5f, 0, 0, 90),
		new MallInfo(
				R.string.cdyijiatianxia,
				R.string.cdyijiatianxia_description,
				"cdyijiatianxia",
				"F1_F2_F3_F4",
				2.5f, 15, 3.1f, 0, 0, 84),
		new MallInfo(
				R.string.cdbowuguan,
				R.string.cdbowuguan_description,
				"cdbowuguan",
				"F1_F2_F3",
				4.0f, 15, 5.3f, 0, 0, 328),
		new MallInfo(
				R.string.shijicheng,
				R.string.shijicheng_description,
				"shijicheng",
				"F1",
				1.0f, 15, 1.5f, 0, 0, 0),
		new MallInfo(
				R.string.cdwuhouci,
				R.string.cdwuhouci_description,
				"cdwuhouci",
				"F1",
				1.0f, 15, 1.5f, 0, 0, 0),
	};

	/**
	 * Reset to false by startUpdateCheck before each check begins.
	 */
	boolean newVersionFound = false;
	/**
	 * Replaced by startUpdateCheck on each call; showUpdateDialog reads its version names, so it
	 * can only be used after a check has been started.
	 */
	UpdateManager updateChecker = null;
	/**
	 * Looked up in onCreate and not otherwise touched in this class; package-visible, like the
	 * update fields, so code given this activity can reach it.
	 */
	ImageView newVersionIcon = null;

	/**
	 * True while the first tab's adapter is in the list; toggleTab reads it to choose the
	 * direction of the switch and flips it, and showMallTab forces it back to true.
	 */
	private boolean mallTabSelected = true;

	private LinearLayout switchView = null;
	private TextView mallTab = null;
	private TextView otherTab = null;
	private ListView listView = null;
	private ListAdapter mallAdapter = null;
	private ListAdapter otherAdapter = null;

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
	 * the first press always fall outside the two-second window.
	 */
	private long lastBackPress = 0;

	/**
	 * Field initializers like this run when the activity object is built, before onCreate, so the
	 * listener already exists when onCreate attaches it to the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new FeatureItemClickListener(
			this);

	/**
	 * One listener instance is shared by the tab switch and the info icon, and it is given this
	 * activity to act on.
	 */
	private View.OnClickListener clickListener = new MainClickListener(this);

	/**
	 * Starts one update round: clears the found flag, listens for two update broadcasts and hands
	 * the check to a new UpdateManager. Called from onCreate; the registration here is paired with
	 * the unregister in onDestroy.
	 */
	private void startUpdateCheck() {
		newVersionFound = false;

		// Both actions are delivered to the single updateReceiver, which has to tell them apart by
		// the incoming intent's action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.zalrotix.wantrail.ble.ACTION_Has_New_Version");
		intentFilter
				.addAction("com.zalrotix.wantrail.ble.ACTION_Down_New_Apk_Complete");

		// The receiver is registered before checkUpdate runs, so a broadcast sent as a result of
		// the check cannot arrive while nothing is listening.
		this.registerReceiver(updateReceiver, intentFilter);

		// A new UpdateManager on each call replaces any earlier one, so showUpdateDialog reports
		// the versions from the most recent check.
		updateChecker = new UpdateManager(MainActivity.this);
		updateChecker.checkUpdate();
	}

	/**
	 * Asks the user whether to update, with a message built from updateChecker's current and
	 * online version names; updateChecker must already be set, which onCreate's call to
	 * startUpdateCheck ensures.
	 */
	final void showUpdateDialog() {
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(updateChecker.getVersionName());
		sb.append(", 发现新版本:");
		sb.append(updateChecker.getOnlineVersionName());
		sb.append(",是否更新?");
		// The confirm button goes to ConfirmDialogListener and the other to DismissDialogListener,
		// each given this activity; a new dialog is built and shown on every call.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
				.setMessage(sb.toString())
				.setPositiveButton("更新", new ConfirmDialogListener(this))
				.setNegativeButton("暂不更新", new DismissDialogListener(this))
				.create();
		dialog.show();
	}

	/**
	 * Hands the download to UpdateService with two extras: the app's display name under
	 * Key_App_Name and the package URL under Key_Down_Url.
	 */
	final void startUpdateService() {
		Intent intent = new Intent(this, UpdateService.class);
		intent.putExtra("Key_App_Name", "万径地图");
		intent.putExtra("Key_Down_Url",
				"http://" + System.getProperty("wantrail.server", "203.0.113.10")
						+ "/wMap/wMap.apk");

		startService(intent);
	}

	/**
	 * Marks the first tab selected and the second unselected without touching the adapter;
	 * onCreate calls it after setting mallAdapter, so list and tabs agree at start.
	 */
	private void showMallTab() {
		mallTab.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_style_left_select));
		mallTab.setSelected(true);
		otherTab.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_style_right));
		otherTab.setSelected(false);

		mallTabSelected = true;
	}

	/**
	 * Each branch changes the adapter, both tabs' drawables and selected states, and the flag
	 * together, so they stay in agreement. Starting on the first tab, one call shows otherItems
	 * and highlights the right tab, and a second call restores mallItems and the left tab.
	 */
	final void toggleTab() {
		if (mallTabSelected) {
			listView.setAdapter(otherAdapter);
			
			mallTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_style_left));
			mallTab.setSelected(false);
			otherTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_style_right_select));
			otherTab.setSelected(true);

			mallTabSelected = false;
		} else {
			listView.setAdapter(mallAdapter);
			
			mallTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_style_left_select));
			mallTab.setSelected(true);
			otherTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_style_right));
			otherTab.setSelected(false);

			mallTabSelected = true;
		}
	}

	/**
	 * Exit needs two presses within two seconds. Trace: with lastBackPress 0, a press at time
	 * 10000 gives 10000 > 2000, so the hint shows and about 10000 is stored; a press at 11500
	 * gives 1500, not over 2000, so the activity finishes and the process exits; a press at 12500
	 * instead gives 2500 and only shows the hint again.
	 */
	@Override
	public void onBackPressed() {
		long milis = System.currentTimeMillis();
		if (milis - lastBackPress > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPress = System.currentTimeMillis();
		} else {
			// finish is followed by System.exit(0), which ends the whole process rather than only
			// this activity.
			this.finish();
			System.exit(0);
		}
	}
	
	/**
	 * The tab views must be looked up before showMallTab reads them; the listeners attached here
	 * were already built as field initializers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list_activity);

		switchView = (LinearLayout) findViewById(R.id.switchview);
		mallTab = (TextView) findViewById(R.id.mall);
		otherTab = (TextView) findViewById(R.id.other);
		switchView.setOnClickListener(clickListener);
		
		listView = (ListView)findViewById(R.id.list_view);
		// Each adapter gets the application context and one static table; both are built once
		// here, so toggleTab only swaps adapters and never rebuilds them.
		mallAdapter = new FeatureAdapter(getApplicationContext(), mallItems);
		otherAdapter = new FeatureAdapter(getApplicationContext(), otherItems);
		listView.setAdapter(mallAdapter);
		listView.setOnItemClickListener(itemClickListener);

		// The info icon and the tab switch share the same clickListener instance.
		ImageView info = (ImageView) findViewById(R.id.info);
		info.setOnClickListener(clickListener);

		newVersionIcon = (ImageView) findViewById(R.id.newVersion);

		// A fresh update check starts on every creation of this activity.
		startUpdateCheck();
		
		showMallTab();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Declared below onCreate but, as a field initializer, built with the activity object, so it
	 * exists when startUpdateCheck registers it during onCreate.
	 */
	private final BroadcastReceiver updateReceiver = new UpdateBroadcastReceiver(
			this);

	@Override
	protected void onDestroy() {
		// Undoes the registerReceiver from startUpdateCheck; the process is then ended with
		// System.exit(0).
		this.unregisterReceiver(updateReceiver);
		System.exit(0);
		super.onDestroy();
	}
}
