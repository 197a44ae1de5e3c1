package com.fenvatro.LBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.LBSPoiDetail.LBSPoiDetail;
import com.fenvatro.LBSSearch.LBSSearchActivity;
import com.fenvatro.TestSupport;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.more.More;
import com.fenvatro.tools.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Nearby: location, categories, POI search over stubs/data/pois.json, detail. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/** The device's GPS gives a fix near Wangfujing, Beijing. */
	private static LBSMainActivity locate(Intent intent) throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final LBSMainActivity main = Robolectric.buildActivity(LBSMainActivity.class, intent).setup().get();
		final TextView where = (TextView) main.findViewById(R.id.mylocation_text);
		assertEquals("正在定位，请稍候...", where.getText().toString());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.914);
		here.setLongitude(116.41);
		shadowOf(lm).simulateLocation(here);
		TestSupport.await(() -> where.getText().toString().equals("纬度39.91400，经度116.41000"));
		return main;
	}

	private static LBSSearchActivity category(LBSMainActivity main, int position) {
		((ListView) main.findViewById(R.id.list2)).performItemClick(null, position, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(LBSSearchActivity.class, next).setup().get();
	}

	@Test
	public void nearbyFromMoreToDetail() throws Exception {
		MyApp.getInstance().Lbs_switch = 1;
		More more = Robolectric.buildActivity(More.class).setup().get();
		((ListView) more.findViewById(R.id.more_list_top)).performItemClick(null, 4, 0);
		LBSMainActivity main = locate(shadowOf(more).getNextStartedActivity());

		LBSSearchActivity search = category(main, 0); // 美食
		final ListView results = (ListView) search.findViewById(R.id.main1_mainView1_list);
		TestSupport.await(() -> results.getAdapter() != null);
		assertEquals(2, results.getAdapter().getCount()); // the two restaurants within 1000 m
		TextView name = (TextView) results.getAdapter().getView(1, null, results)
				.findViewById(R.id.main1_list_item_name);
		assertEquals("金街烤鸭坊", name.getText().toString());

		results.performItemClick(null, 1, 0);
		LBSPoiDetail detail = Robolectric.buildActivity(LBSPoiDetail.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		assertEquals("金街烤鸭坊", ((TextView) detail.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("地址：北京市东城区王府井大街88号",
				((TextView) detail.findViewById(R.id.main2_detail_text1)).getText().toString());
		assertEquals("电话：010-65120002",
				((TextView) detail.findViewById(R.id.main2_detail_text2)).getText().toString());
		assertEquals("距离：204米", ((TextView) detail.findViewById(R.id.main2_detail_text3)).getText().toString());
	}

	@Test
	public void nothingNearbyClosesWithToast() throws Exception {
		final LBSSearchActivity search = category(locate(null), 5); // 停车场: the nearest is 2 km off
		TestSupport.await(() -> search.isFinishing());
		assertEquals("在1000米范围内没有找到相关信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void citySearch() throws Exception {
		LBSMainActivity main = Robolectric.buildActivity(LBSMainActivity.class).setup().get();
		main.findViewById(R.id.rightButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("上海");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final TextView where = (TextView) main.findViewById(R.id.mylocation_text);
		TestSupport.await(() -> where.getText().toString().equals("上海"));

		LBSSearchActivity search = category(main, 2); // 咖啡厅
		final ListView results = (ListView) search.findViewById(R.id.main1_mainView1_list);
		TestSupport.await(() -> results.getAdapter() != null);
		assertEquals(2, results.getAdapter().getCount()); // Shanghai's two, not Beijing's
		for (int i = 0; i < 2; i++) {
			assertTrue(LBSSearchActivity.mPoiInfo.get(i).address.startsWith("上海市"));
		}
		assertEquals("您当前的位置：上海",
				((TextView) search.findViewById(R.id.mylocation_text)).getText().toString());
		results.performItemClick(null, 0, 0); // no point of mine to measure from
		LBSPoiDetail detail = Robolectric.buildActivity(LBSPoiDetail.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		assertEquals("距离：", ((TextView) detail.findViewById(R.id.main2_detail_text3)).getText().toString());
	}
}
