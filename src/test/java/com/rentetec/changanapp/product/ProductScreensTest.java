/*
 * Covers the product chain: the series list, the paged car-type list, the car detail with its
 * parameter table and links, the paged picture grid and the full-screen picture pager, all served
 * by ApiStub. The static helpers here build intents from key and value pairs, make CarSeriesInfo
 * and CarTypeInfo values, find the list inside a plain or pull-to-refresh layout and close the
 * proxy; DealerChainTest imports them too. Each test builds a screen, waits with ApiStub.waitFor
 * for its asynchronous load, then checks rows and the intents that taps start. Rotation tests use
 * ApiStub.rotatedWhileLoading so that every screen is recreated while its first request is still
 * pending.
 */
package com.rentetec.changanapp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetec.changanapp.ApiStub;
import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.news.NewsDetailActivity;
import com.rentetec.changanapp.activity.product.BigPicActivity;
import com.rentetec.changanapp.activity.product.PicGridActivity;
import com.rentetec.changanapp.activity.product.ProductListActivity;
import com.rentetec.changanapp.activity.product.ProvinceActivity;
import com.rentetec.changanapp.activity.product.TypeDetailActivity;
import com.rentetec.changanapp.activity.product.TypeListActivity;
import com.rentetec.changanapp.model.CarSeriesInfo;
import com.rentetec.changanapp.model.CarTypeInfo;
import com.rentetec.changanapp.model.NewsInfo;
import com.rentetec.changanapp.widget.PullToRefreshListView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CarPicAdapter;
import unnamed.CarTypeAdapter;
import unnamed.ItemSectionAdapter;

/** Series → car types → car detail → pictures → big pictures, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {

	@Before
	public void setUp() {
		ApiStub.start();
	}

	/**
	 * The extras alternate key and value, so intent(X, "car", car(101), "position", 2) puts one
	 * Parcelable and one int; an odd count throws ArrayIndexOutOfBoundsException on the last key.
	 */
	static Intent intent(Class<? extends Activity> type, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			String key = (String) extras[i];
			Object value = extras[i + 1];
			// putExtra is overloaded, so each value is cast to its runtime type; anything that is
			// not Parcelable, String[] or Integer is cast to String, and any other type throws
			// ClassCastException.
			if (value instanceof Parcelable) {
				intent.putExtra(key, (Parcelable) value);
			} else if (value instanceof String[]) {
				intent.putExtra(key, (String[]) value);
			} else if (value instanceof Integer) {
				// Unboxed into the int overload, which getIntExtra reads back.
				intent.putExtra(key, (Integer) value);
			} else {
				intent.putExtra(key, (String) value);
			}
		}
		return intent;
	}

	static CarSeriesInfo series(int id) {
		// Only id and name are set; the tests check that the id is passed along.
		CarSeriesInfo series = new CarSeriesInfo();
		series.setId(id);
		series.setName("悦行");
		return series;
	}

	static CarTypeInfo car(int id) {
		// Built from JSON through Gson so the fields are filled without setters; the name and
		// price are what the detail screen must show.
		return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"悦行 1.4L 手动舒适型\",\"price\":\"6.29万\","
				+ "\"imgname\":\"http://carapp.example/upload/IOS_S_car_101.png\"}", CarTypeInfo.class);
	}

	static ListView list(Activity a) {
		View view = a.findViewById(android.R.id.list);
		// Screens put either a plain ListView or a PullToRefreshListView under android.R.id.list,
		// and the latter wraps the real ListView.
		return view instanceof ListView ? (ListView) view : ((PullToRefreshListView) view).getRefreshableView();
	}

	/** Scrolls to the end of the list (the pull list then asks for the next page). */
	static void scrollToEnd(Activity a) {
		ListView list = list(a);
		// Unlike the news helper this does not idle the looper, so callers wait with
		// ApiStub.waitFor instead.
		list.setSelection(list.getCount() - 1);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void closeProxy() throws Exception {
		// Port 0 picks a free port; once it is closed, connections to it are refused, so every
		// request through the proxy fails until ApiStub.start runs again in the next setUp.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	@Test
	public void seriesAreSortedAndARowOpensItsCarTypes() {
		final ProductListActivity a = Robolectric.buildActivity(ProductListActivity.class).setup().get();
		// Five series arrive, and their names are compared in the order the adapter holds them.
		ApiStub.waitFor(() -> ProductListActivity.getAdapter(a).getCount() == 5);
		List<String> names = new ArrayList<String>();
		for (CarSeriesInfo info : ProductListActivity.getAdapter(a).getItems()) {
			names.add(info.getName());
		}
		assertEquals("[致远, 星驰, 悦行, 远航, 商用车]", names.toString());
		View row = ProductListActivity.getAdapter(a).getView(0, null, list(a));
		assertEquals("致远", text(row, R.id.car_title));
		assertEquals("中级轿车，空间宽敞，配置丰富", text(row, R.id.car_subtitle));

		list(a).performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TypeListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ((CarSeriesInfo) next.getParcelableExtra("series")).getId());
	}

	@Test
	public void seriesListShowsARefusalAParseErrorAndAFailedRequest() throws Exception {
		final ProductListActivity a = Robolectric.buildActivity(ProductListActivity.class).setup().get();
		ApiStub.waitFor(() -> ProductListActivity.getAdapter(a).getCount() == 5);
		// handleSeriesResponse takes the raw body: a refusal clears the adapter and shows its
		// Message, while text that is not JSON, such as <html>, shows data_parse_error.
		ProductListActivity.handleSeriesResponse(a, "{\"Result\":0,\"Message\":\"暂无车系\"}");
		assertEquals("暂无车系", ProductListActivity.getEmptyView(a).getText().toString());
		assertEquals(0, ProductListActivity.getAdapter(a).getCount());
		ProductListActivity.handleSeriesResponse(a, "<html>");
		assertEquals(a.getString(R.string.data_parse_error), ProductListActivity.getEmptyView(a).getText().toString());

		closeProxy();
		// A new screen is built because the closed proxy only affects requests sent after it.
		final ProductListActivity b = Robolectric.buildActivity(ProductListActivity.class).setup().get();
		ApiStub.waitFor(() -> ProductListActivity.getListContainer(b).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, ProductListActivity.getEmptyView(b).getVisibility());
		assertEquals(b.getString(R.string.data_request_faild), ProductListActivity.getEmptyView(b).getText().toString());
	}

	@Test
	public void carTypesComeInPagesOfTenAndARowOpensTheCar() {
		final TypeListActivity a = Robolectric.buildActivity(TypeListActivity.class,
				intent(TypeListActivity.class, "series", series(1))).setup().get();
		final CarTypeAdapter adapter = TypeListActivity.getAdapter(a);
		ApiStub.waitFor(() -> adapter.getCount() == 10);
		scrollToEnd(a);
		ApiStub.waitFor(() -> adapter.getCount() == 12);
		// Ids run from 101 upwards in adapter order, so index 11, the last row of page two, is
		// 112.
		assertEquals(112, adapter.getItems().get(11).getId());
		// Refresh goes back to page one and replaces the rows instead of adding to them, leaving
		// ten.
		a.onRefresh();
		ApiStub.waitFor(() -> adapter.getCount() == 10);

		// Position 3 opens car 103, the row at index 2, because one header sits above the rows.
		list(a).performItemClick(null, 3, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TypeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(103, ((CarTypeInfo) next.getParcelableExtra("car")).getId());
		assertEquals(1, ((CarSeriesInfo) next.getParcelableExtra("series")).getId());
	}

	@Test
	public void carDetailShowsPromotionAndParametersAndOpensPicturesNewsAndDealers() {
		ActivityController<TypeDetailActivity> controller = Robolectric.buildActivity(TypeDetailActivity.class,
				intent(TypeDetailActivity.class, "series", series(1), "car", car(101))).setup();
		final TypeDetailActivity a = controller.get();
		final ItemSectionAdapter params = (ItemSectionAdapter) list(a).getAdapter();
		// The parameter rows and the promotion text arrive from separate loads, so the wait covers
		// both; the 14 counts section headers and parameter rows together.
		ApiStub.waitFor(() -> params.getCount() == 14 && ((TextView) a.findViewById(R.id.sales)).getText().toString().startsWith("五月"));
		// Position 0 is a section header, not a parameter row.
		assertTrue(params.isSection(params.getItemViewType(0)));
		View row = params.getView(1, null, list(a));
		assertEquals("车身结构", text(row, R.id.title));
		assertEquals("4门5座三厢车", text(row, R.id.content));
		assertEquals("悦行 1.4L 手动舒适型", ((TextView) a.findViewById(R.id.car_name)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.car_price)).getText().toString().endsWith("6.29万"));

		a.findViewById(R.id.move_layout).performClick();
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("促销信息", news.getStringExtra("title"));
		assertEquals(201, ((NewsInfo) news.getParcelableExtra("newsInfo")).getId());
		a.findViewById(R.id.car_pic).performClick();
		Intent pics = shadowOf(a).getNextStartedActivity();
		assertEquals(PicGridActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals(101, ((CarTypeInfo) pics.getParcelableExtra("car")).getId());
		a.findViewById(R.id.query).performClick();
		Intent dealers = shadowOf(a).getNextStartedActivity();
		assertEquals(ProvinceActivity.class.getName(), dealers.getComponent().getClassName());
		assertEquals("product", dealers.getStringExtra("type"));
		assertEquals(1, ((CarSeriesInfo) dealers.getParcelableExtra("series")).getId());
		controller.pause().stop();

		// Series 7 (commercial vehicles) has no dealer query.
		ActivityController<TypeDetailActivity> other = Robolectric.buildActivity(TypeDetailActivity.class,
				intent(TypeDetailActivity.class, "series", series(7), "car", car(701))).setup();
		assertEquals(View.GONE, other.get().findViewById(R.id.query).getVisibility());
		other.pause().stop();
	}

	@Test
	public void screensRotatedWhileTheirFirstRequestIsPendingAskAgain() throws Exception {
		// The series list needs no extras, so the intent is null.
		final ProductListActivity series = ApiStub.rotatedWhileLoading(ProductListActivity.class, null);
		ApiStub.waitFor(() -> ProductListActivity.getAdapter(series).getCount() == 5);
		final TypeListActivity types = ApiStub.rotatedWhileLoading(TypeListActivity.class,
				intent(TypeListActivity.class, "series", series(1)));
		ApiStub.waitFor(() -> TypeListActivity.getAdapter(types).getCount() == 10);
		final PicGridActivity pictures = ApiStub.rotatedWhileLoading(PicGridActivity.class, intent(PicGridActivity.class, "car", car(101)));
		// Pictures are counted through getItems because getCount counts rows of two.
		ApiStub.waitFor(() -> PicGridActivity.getAdapter(pictures).getItems().size() == 12);
		final TypeDetailActivity detail = ApiStub.rotatedWhileLoading(TypeDetailActivity.class,
				intent(TypeDetailActivity.class, "series", series(1), "car", car(101)));
		ApiStub.waitFor(() -> list(detail).getAdapter().getCount() == 14);
	}

	@Test
	public void picturesComeInPagesOfTwelveTwoARowAndOneOpensTheBigPictures() {
		final PicGridActivity a = Robolectric.buildActivity(PicGridActivity.class,
				intent(PicGridActivity.class, "car", car(101))).setup().get();
		final CarPicAdapter adapter = PicGridActivity.getAdapter(a);
		ApiStub.waitFor(() -> adapter.getItems().size() == 12);
		// Twelve pictures at two per row make 6 rows; after the second page, 14 pictures make 7.
		assertEquals(6, adapter.getCount());
		scrollToEnd(a);
		ApiStub.waitFor(() -> adapter.getItems().size() == 14);
		assertEquals(7, adapter.getCount());

		// The right image of row 1 is picture index 3 (row times two plus one), which is passed as
		// position together with all 14 URLs so the pager can page through every picture.
		adapter.getView(1, null, list(a)).findViewById(R.id.right_image).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BigPicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("position", -1));
		assertEquals(14, next.getStringArrayExtra("list").length);
		assertEquals("http://app.autoshow.example/upload/IOS_S_pic_101_04.png", next.getStringArrayExtra("list")[3]);
	}

	/** A page whose picture has arrived (no longer the loading drawable), or null. */
	static ImageView loadedImage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.image);
			// A page still showing the loading drawable has no picture yet; the drawable shadow
			// records the resource id that the drawable was created from.
			if (image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.loading) {
				return image;
			}
		}
		return null;
	}

	@Test
	public void bigPicturesOpenAtThePositionShowTheFullPictureAndATapCloses() {
		String[] urls = new String[3];
		for (int i = 0; i < 3; i++) {
			urls[i] = "http://app.autoshow.example/upload/IOS_S_pic_101_0" + (i + 1) + ".png";
		}
		// The pager opens at index 2, the last of the three pictures.
		final BigPicActivity a = Robolectric.buildActivity(BigPicActivity.class,
				intent(BigPicActivity.class, "list", urls, "position", 2)).setup().get();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2);
		// The page asks for the file name without its IOS_S_ prefix, so the big screen loads a
		// different picture from the one shown in the grid.
		assertEquals("http://app.autoshow.example/upload/pic_101_03.png", page.getArguments().getString("url"));

		ApiStub.waitFor(() -> loadedImage(pager) != null);
		ImageView image = loadedImage(pager);
		assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
		// A tap on the loaded picture finishes the screen.
		image.performClick();
		assertTrue(a.isFinishing());
	}
}
