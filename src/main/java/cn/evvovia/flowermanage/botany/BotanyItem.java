/*
 * Shows the encyclopedia card for one plant, chosen by the "id" string in the fragment's
 * arguments. onCreateView looks up that row as a Plants object in the local plantdb_zh.db through
 * xUtils DbUtils, then init binds every view and fills it from the row's plain fields and from the
 * JSON held in getInfo(). The fields pt and ptt are shared text buffers that several sections of
 * init append to and then reset, so the order of those sections matters. init ends by putting a
 * back button and a title on MainActivity's shared action bar; pressing the button pops this
 * fragment off the back stack.
 */
package cn.evvovia.flowermanage.botany;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvovia.flowermanage.MainActivity;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.Plants;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.widget.ActionBar;

import com.brireren.lazyloaddemo.cache.ImageLoader;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONException;
import org.json.JSONObject;

public class BotanyItem extends Fragment {

	private TextView plant_fullname;
	private TextView plant_common_name;
	private ImageView plant_image;
	// 植物百科信息
	private TextView fullname;
	private TextView genus_name;
	private TextView species_name;
	private TextView common_name;
	private TextView textDescription;
	private TextView interesting;
	private TextView spread_max_min;
	private TextView height_max_min;
	private TextView plant_shape;
	private LinearLayout plant_leaf_color;
	private LinearLayout plant_bloom_color;
	private TextView plant_ptt;
	private TextView plant_pt;
	/**
	 * Row loaded in onCreateView and read throughout init, so init needs it to be non-null.
	 */
	private Plants plant;
	/**
	 * Text buffers that init builds up line by line before showing it: ptt holds life-cycle names,
	 * and pt is reused by the plant-type, colour, shape and spread sections in turn.
	 */
	private String ptt="";
	private String pt = "";
	/**
	 * Handle to the plant database file, opened each time the view is created.
	 */
	private DbUtils db;
	// 扩展
	private LinearLayout water;
	private LinearLayout sun;
	private LinearLayout temperature;
	private LinearLayout fertilizer;
	private AssetManager asset;
	private TextView planting;
	private TextView growth;
	private TextView blooming;
	private TextView soil_irr;
	private TextView pruning;
	private TextView pests;
	// 分区
	private TextView hardiness_zone_max_min;
	private TextView heat_zone_max_min;
	private TextView hardiness_zone_max;
	private TextView hardiness_zone_min;
	private TextView heat_zone_max;
	private TextView heat_zone_min;
	/**
	 * Loads the header picture from plant.getImage() into plant_image.
	 */
	private ImageLoader mImageLoader;


	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.itemcontent, null);
		Bundle bundle = getArguments();
		// A missing arguments bundle or "id" entry is not handled here, so whoever creates this
		// fragment must supply the plant id as a String.
		String plant_id = bundle.getString("id");

		mImageLoader = new ImageLoader(getActivity());

		db = DbUtils.create(getActivity(), FiresSharedPreferences.dbPath,
				"plantdb_zh.db");
		try {
			// The lookup must finish before init(view) runs below, because init reads plant right
			// away.
			plant = db.findById(Plants.class, plant_id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		asset = getActivity().getAssets();
		init(view);
		return view;

	}

	@SuppressLint("ResourceAsColor")
	void init(View view) {
		plant_image = (ImageView) view.findViewById(R.id.plant_image);
		plant_fullname = (TextView) view.findViewById(R.id.plants_fullname);
		plant_common_name = (TextView) view
				.findViewById(R.id.plants_commont_name);

		fullname = (TextView) view.findViewById(R.id.fullname);
		genus_name = (TextView) view.findViewById(R.id.genus_name);
		species_name = (TextView) view.findViewById(R.id.species_name);
		common_name = (TextView) view.findViewById(R.id.common_name);
		textDescription = (TextView) view.findViewById(R.id.text);
		interesting = (TextView) view.findViewById(R.id.interesting);
		spread_max_min = (TextView) view.findViewById(R.id.spread_max_min);
		height_max_min = (TextView) view.findViewById(R.id.height_max_min);
		plant_shape = (TextView) view.findViewById(R.id.plant_shape);
		plant_leaf_color = (LinearLayout) view
				.findViewById(R.id.plant_leaf_color);
		plant_bloom_color = (LinearLayout) view
				.findViewById(R.id.plant_bloom_color);
		plant_ptt = (TextView) view.findViewById(R.id.plant_ptt);
		plant_pt = (TextView) view.findViewById(R.id.plant_pt);
		// 扩展
		water = (LinearLayout) view.findViewById(R.id.water);
		sun = (LinearLayout) view.findViewById(R.id.sun);
		temperature = (LinearLayout) view.findViewById(R.id.temperature);
		fertilizer = (LinearLayout) view.findViewById(R.id.fertilizer);
		planting = (TextView) view.findViewById(R.id.planting);
		growth = (TextView) view.findViewById(R.id.growth);
		blooming = (TextView) view.findViewById(R.id.blooming);
		soil_irr = (TextView) view.findViewById(R.id.soil_irr);
		pruning = (TextView) view.findViewById(R.id.pruning);
		pests = (TextView) view.findViewById(R.id.pests);
		// 分区
		hardiness_zone_max_min = (TextView) view
				.findViewById(R.id.hardiness_zone_max_min);
		hardiness_zone_max = (TextView) view
				.findViewById(R.id.hardiness_zone_max);
		hardiness_zone_min = (TextView) view
				.findViewById(R.id.hardiness_zone_min);
		heat_zone_max_min = (TextView) view
				.findViewById(R.id.heat_zone_max_min);
		heat_zone_max = (TextView) view.findViewById(R.id.heat_zone_max);
		heat_zone_min = (TextView) view.findViewById(R.id.heat_zone_min);
		// 装入数据

		genus_name.setText(plant.getGenus_name());

		common_name.setText(plant.getCommon_name());

		try {
			// From here on, a missing key read outside an inner try throws JSONException to the
			// outer catch and skips every later section.
			JSONObject jsonInfo = new JSONObject(plant.getInfo());
			JSONObject characteristics = jsonInfo
					.getJSONObject("characteristics");

			// 导入water
			int i;

			// "water" is read as a count of filled icons. For example "3" makes children 0, 1 and
			// 2 of the water row show the water drawable, and the rest keep their layout images.
			// The value must be a plain integer no larger than the number of ImageView children in
			// the row.
			if (!TextUtils.isEmpty(characteristics.getString("water"))) {
				for (i = 0; i < Integer.valueOf(characteristics
						.getString("water")); i++) {
					// 根据water值加载对应的图片
					ImageView image = (ImageView) water.getChildAt(i);
					image.setImageResource(R.drawable.details_plant_spec_water);
				}

			}
			// 导入sun
			if (!TextUtils.isEmpty(characteristics.getString("sun"))) {
				// Same counting rule as water, applied to the sun row.
				for (i = 0; i < Integer
						.valueOf(characteristics.getString("sun")); i++) {
					// 根据sun值加载对应的图片
					ImageView image = (ImageView) sun.getChildAt(i);
					image.setImageResource(R.drawable.details_plant_spec_sun);
				}
			}
			// 导入temperature
			TextView text = (TextView) temperature.getChildAt(1);
			text.setText(characteristics.getString("temperature_min_celsius")
					.substring(
							0,
							characteristics.getString(
									"temperature_min_celsius").indexOf(".")));
			TextView text1 = (TextView) temperature.getChildAt(3);
			// Same whole-number cut for the maximum temperature, which goes into child 3.
			text1.setText(characteristics.getString("temperature_max_celsius")
					.substring(
							0,
							characteristics.getString(
									"temperature_max_celsius").indexOf(".")));

			// Same rule as water: empty or a numeric count of leading ImageView children in the
			// fertilizer row.
			if (!TextUtils.isEmpty(characteristics.getString("fertilizer"))) {
				for (i = 0; i < Integer.valueOf(characteristics
						.getString("fertilizer")); i++) {
					// 根据fertilizer值加载对应的图片
					ImageView image = (ImageView) fertilizer.getChildAt(i);
					image.setImageResource(R.drawable.details_plant_spec_fert);
				}
			}
			// Each text section has its own try, so a missing or bad key shows the placeholder 无
			// for that section only and the others are still filled. Html.fromHtml renders any
			// markup in the stored text.
			try {
				planting.setText(Html.fromHtml(jsonInfo.getString("planting")));
			} catch (Exception e) {
				planting.setText("无");
			}
			try {
				growth.setText(Html.fromHtml(jsonInfo.getString("growth")));
			} catch (Exception e) {
				growth.setText("无");
			}
			try {
				blooming.setText(Html.fromHtml(jsonInfo.getString("blooming")));
			} catch (Exception e) {
				blooming.setText("无");
			}
			try {
				soil_irr.setText(Html.fromHtml(jsonInfo.getString("soil_irr")));
			} catch (Exception e) {
				soil_irr.setText("无");
			}
			try {
				pruning.setText(Html.fromHtml(jsonInfo.getString("pruning")));
			} catch (Exception e) {
				pruning.setText("无");
			}
			try {
				pests.setText(Html.fromHtml(jsonInfo.getString("pests")));
			} catch (Exception e) {
				pests.setText("无");
			}
			try {
				// The description text sits one level deeper, under description.text.
				textDescription.setText(Html.fromHtml(jsonInfo.getJSONObject(
						"description").getString("text")));
			} catch (Exception e) {
				textDescription.setText("无");
			}
			try {
				interesting.setText(Html.fromHtml(jsonInfo
						.getString("interesting")));
			} catch (Exception e) {
				interesting.setText("无");
			}
			// Unlike its neighbours this read has no guard of its own. A missing key jumps to the
			// outer catch, so the zone, type, colour, shape and size sections are then skipped.
			species_name.setText(jsonInfo.getString("species_name"));

			// 分区
			try {
				// The zones are all or nothing: one missing key hides all six zone views,
				// including any already filled. The range puts the max first, so a max value of
				// "7" and a min of "5" shows "7~5".
				hardiness_zone_max_min.setText(jsonInfo
						.getString("hardiness_zone_max_value")
						+ "~"
						+ jsonInfo.getString("hardiness_zone_min_value"));
				hardiness_zone_max.setText(Html.fromHtml(jsonInfo
						.getString("hardiness_zone_max")));
				hardiness_zone_min.setText(Html.fromHtml(jsonInfo
						.getString("hardiness_zone_min")));

				heat_zone_max_min
						.setText(jsonInfo.getString("heat_zone_max_value")
								+ "~"
								+ jsonInfo.getString("heat_zone_min_value"));
				heat_zone_max.setText(Html.fromHtml(jsonInfo
						.getString("heat_zone_max")));
				heat_zone_min.setText(Html.fromHtml(jsonInfo
						.getString("heat_zone_min")));
			} catch (Exception e) {
				hardiness_zone_max_min.setVisibility(View.GONE);
				hardiness_zone_max.setVisibility(View.GONE);
				hardiness_zone_min.setVisibility(View.GONE);
				heat_zone_max_min.setVisibility(View.GONE);
				heat_zone_max.setVisibility(View.GONE);
				heat_zone_min.setVisibility(View.GONE);

			}

			// 植物类型


			if (!TextUtils.isEmpty(plant.getPlant_type())) {
				// plant_type holds space-separated codes. AN, BA and PE add to ptt as life cycles,
				// while GR, SH, TR, VI and IP add to pt as growth forms. Unknown or empty tokens
				// are ignored, so "PE  SH" gives ptt "多年生" and pt "灌木".
				String[] temp = plant.getPlant_type().split(" ");
				for (i = 0; i < temp.length; i++) {

					if (temp[i].trim().equals("AN")) {
						ptt += "一年生" + "\n";
					} else if (temp[i].trim().equals("BA")) {
						ptt += "两年生" + "\n";
					} else if (temp[i].trim().equals("PE")) {
						ptt += "多年生" + "\n";
					}

					// 如果是GR
					else if (temp[i].trim().equals("GR")) {
						pt += "草本植物" + "\n";
					}
					else if (temp[i].trim().equals("SH")) {
						pt += "灌木" + "\n";
					}
					else if (temp[i].trim().equals("TR")) {
						pt += "乔木" + "\n";
					}
					else if (temp[i].trim().equals("VI")) {
						pt += "藤本植物" + "\n";
					}
					else if (temp[i].trim().equals("IP")) {
						pt += "室内植物" + "\n";
					}

				}

				// trim() drops the trailing newline left by the last appended name; an empty
				// buffer falls back to 无.
				if (!pt.equals("")) {
					plant_pt.setText(pt.trim());
				} else {
					plant_pt.setText("无");
				}

				if (!ptt.equals("")) {
					plant_ptt.setText(ptt.trim());
				} else {
					plant_ptt.setText("无");
				}
				// Both buffers are cleared so the colour sections below start appending from
				// empty.
				pt = "";
				ptt = "";
			} else {
				plant_pt.setText("无");
				plant_ptt.setText("无");
			}


			// 2.花色
			if (!TextUtils.isEmpty(plant.getBloom_color())) {
				// Only the first five codes are drawn, because children 0 to 4 of the row are
				// colour swatches and child 5 is the TextView used for 无. For example "WH YE RE PI
				// OR BL" shows five swatches and drops BL. A swatch is made visible even for an
				// unknown code and then keeps its layout background.
				String[] temp = plant.getBloom_color().split(" ");
				for (i = 0; i < (temp.length > 5 ? 5 : temp.length); i++) {
					ImageView image = (ImageView) plant_bloom_color
							.getChildAt(i);

					image.setVisibility(View.VISIBLE);
					if (temp[i].trim().equals("WH")) {
						pt += "白色" + "\n";
						// mutate() gives this swatch its own drawable state. Without it, setColor
						// on one swatch could recolour the others that use the same redcolor
						// resource.
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						// getBackground() returns the drawable just set, and the cast requires
						// redcolor to be a shape (GradientDrawable) resource.
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.white));
					} else if (temp[i].trim().equals("YE")) {
						pt += "黄色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(
								R.color.yellow));
					} else if (temp[i].trim().equals("GR")) {
						pt += "绿色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.green));
					} else if (temp[i].trim().equals("BR")) {
						pt += "棕色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.brown));
					} else if (temp[i].trim().equals("RE")) {
						pt += "红色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(R.color.red));
					} else if (temp[i].trim().equals("OR")) {
						pt += "橙色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.orange));
					} else if (temp[i].trim().equals("PU")) {
						pt += "紫色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getActivity().getResources().getColor(
								R.color.purple));
					} else if (temp[i].trim().equals("SI")) {
						pt += "银色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.silver));
					} else if (temp[i].trim().equals("VA")) {
						pt = "杂色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(R.color.red));
					} else if (temp[i].trim().equals("BL")) {
						pt += "蓝色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(R.color.blue));
					} else if (temp[i].trim().equals("BK")) {
						pt += "黑色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.black));
					} else if (temp[i].trim().equals("PI")) {
						pt += "粉色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(R.color.pink));
					}

				}
				//用来清空该值
				// Resets pt after bloom codes were appended to it. The plant shape section appends
				// to pt and shows the result, so leftover colour names would leak into the shape
				// text.
				pt = "";

			} else {
				// No bloom colours: the swatches stay as laid out and child 5 shows 无.
				TextView text2 = (TextView) plant_bloom_color.getChildAt(5);
				text2.setVisibility(View.VISIBLE);
				text2.setText("无");
			}

			// 3.叶子颜色
			if (!TextUtils.isEmpty(plant.getLeaf_color())) {
				// Leaf colours follow the same five-swatch rule and the same mutate-then-tint
				// steps as bloom colours, using plant_leaf_color's children.
				String[] temp = plant.getLeaf_color().split(" ");
				for (i = 0; i < (temp.length > 5 ? 5 : temp.length); i++) {
					ImageView image = (ImageView) plant_leaf_color.getChildAt(i);

					image.setVisibility(View.VISIBLE);
					if (temp[i].trim().equals("WH")) {
						pt += "白色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.white));
					} else if (temp[i].trim().equals("YE")) {
						pt += "黄色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(
								R.color.yellow));
					} else if (temp[i].trim().equals("GR")) {
						pt += "绿色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.green));
					} else if (temp[i].trim().equals("BR")) {
						pt += "棕色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(
								R.color.bronze));
					} else if (temp[i].trim().equals("RE")) {
						pt += "红色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(R.color.red));
					} else if (temp[i].trim().equals("OR")) {
						pt += "橙色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(
								R.color.orange));
					} else if (temp[i].trim().equals("PU")) {
						pt += "紫色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.purple));
					} else if (temp[i].trim().equals("SI")) {
						pt += "银色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.silver));
					} else if (temp[i].trim().equals("VA")) {
						pt += "杂色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(R.color.red));
					} else if (temp[i].trim().equals("BL")) {
						pt += "蓝色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(R.color.blue));
					} else if (temp[i].trim().equals("BK")) {
						pt += "黑色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources()
								.getColor(R.color.black));
					} else if (temp[i].trim().equals("PI")) {
						pt += "粉色" + "\n";
						Drawable dr = getResources().getDrawable(
								R.drawable.redcolor).mutate();
						image.setBackgroundDrawable(dr);
						GradientDrawable myGrad = (GradientDrawable) image
								.getBackground();
						myGrad.setColor(getResources().getColor(R.color.pink));
					}

				}
				//用来清空该值
				// Same reset as for bloom colour. The shape section below relies on pt starting
				// empty.
				pt = "";

			} else {
				// Child 5 of the leaf row is the placeholder TextView, shown only when there are
				// no leaf codes.
				TextView text2 = (TextView) plant_leaf_color.getChildAt(5);
				text2.setVisibility(View.VISIBLE);
				text2.setText("无");
			}			
			// 4.株形
			if (!TextUtils.isEmpty(plant.getPlant_shape())) {
				// Shape codes RO, PY, SP and UP are joined with spaces. For example "RO UP" builds
				// "圆形 笔直 ", which trim() turns into "圆形 笔直"; unknown codes are skipped.
				String[] temp = plant.getPlant_shape().split(" ");
				if (!temp.equals(null)) {
					for (int j = 0; j < temp.length; j++) {
						if (temp[j].trim().equals("RO")) {
							pt += "圆形" + " ";
						}
						else if (temp[j].trim().equals("PY")) {
							pt += "金字塔形" + " ";
						}
						else if (temp[j].trim().equals("SP")) {
							pt += "散开" + " ";
						}
						else if (temp[j].trim().equals("UP")) {
							pt += "笔直" + " ";
						}

					}
					if (!pt.equals("")) {
						plant_shape.setText(pt.trim());
					} else {
						plant_shape.setText("无");
					}
					// Cleared once the shape text has been shown.
					pt = "";

				}
			} else {
				plant_shape.setText("无");
			}

			// 5,宽度范围

			if (!TextUtils.isEmpty(jsonInfo.getString("spread_min"))
					&& (jsonInfo.getInt("spread_min") != 0 && jsonInfo
							.getInt("spread_max") != 0)) {
				pt = jsonInfo.getString("spread_min") + "~"
						+ jsonInfo.getString("spread_max") + "cm";
				spread_max_min.setText(pt.trim());
			} else {
				spread_max_min.setText("无");
			}

			// 6,高度范围
			if (!TextUtils.isEmpty(jsonInfo.getString("height_min"))
					&& (jsonInfo.getInt("height_min") != 0 && jsonInfo
							.getInt("height_max") != 0)) {
				height_max_min.setText(jsonInfo.getString("height_min") + "~"
						+ jsonInfo.getString("height_max") + "cm");
			} else {
				height_max_min.setText("无");
			}

		} catch (JSONException e) {
			// Only JSON errors land here, and the sections after the failing read keep their
			// layout defaults; the header fields and action bar below are still set.
			e.printStackTrace();
		}
		// These come from plain row fields, so they are filled whatever happened in the JSON
		// block.
		fullname.setText(plant.getFullname());
		plant_fullname.setText(plant.getFullname());
		plant_common_name.setText(plant.getCommon_name());

		mImageLoader.DisplayImage(plant.getImage(), plant_image, false);

		// The back action pops this card off the fragment back stack and removes the home action
		// set just below, so the shared action bar no longer shows this card's back button.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
				MainActivity.instance.actionBar.clearHomeAction();
			}
		};
		ActionBar.IntentAction action = new ActionBar.IntentAction(getActivity(), listener,
				R.drawable.back_normal);
		// Uses the static MainActivity.instance, so that activity must already exist whenever this
		// fragment builds its view.
		MainActivity.instance.actionBar.setHomeAction(action);
		MainActivity.instance.actionBar.setTitle("植物百科卡");
	}

}
