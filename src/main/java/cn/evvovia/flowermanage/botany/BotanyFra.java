/*
 * Shows a plant list loaded from a local SQLite plant database through xUtils DbUtils, sorted and
 * indexed by the initial letter of each plant's latin name, with a text search and a checkbox
 * filter page. onCreateView inflates the layout, wires every view in init and registers a
 * broadcast receiver that is given the fragment's handler. init posts a delayed task that opens
 * the database, queries every plant, turns the rows into SortModel items through filledData and
 * binds a SortAdapter. The search box calls filterData on the in-memory SourceDateList, while the
 * filter page builds a Selector in onClick and hands it to MyHandler, which runs the query and
 * refreshes the adapter through updata. A static ProgressDialog is shown before each load and
 * dismissed when it ends.
 */
package cn.evvovia.flowermanage.botany;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.evvovia.flowermanage.MainActivity;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.animation.AnimationFactory;
import cn.evvovia.flowermanage.model.Plants;
import cn.evvovia.flowermanage.tools.AssetsDatabaseManager;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.widget.ActionBar;
import cn.evvovia.flowermanage.widget.CharacterParser;
import cn.evvovia.flowermanage.widget.ClearEditText;
import cn.evvovia.flowermanage.widget.PinyinComparator;
import cn.evvovia.flowermanage.widget.SideBar;
import cn.evvovia.flowermanage.widget.SortAdapter;
import cn.evvovia.flowermanage.widget.SortModel;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for every filter checkbox, so each toggle reruns the filter query;
 * the CompoundButton listener method is left empty.
 */
public class BotanyFra extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private CharacterParser characterParser;
	/**
	 * Full unfiltered list. It stays null until the delayed load runs, and the load only queries
	 * when it is null, so a kept instance reuses the earlier list; filterData reads from it and
	 * updata leaves it untouched.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	private TextView dialog;
	private SideBar sideBar;
	private ListView sortListView;
	private FragmentManager mFM = null;
	
	private LinearLayout linearlayout1;

	private View v1;
	private ViewAnimator viewAnimator;
	private ActionBar.IntentAction otherAction;
	
	/**
	 * Static, so it is shared by all instances; each ProgressShow replaces the reference, and
	 * ProgressDis dismisses only the dialog stored last.
	 */
	public static ProgressDialog myDialog  ;
	private int pageSize = 10;
	private  int page = 0;
	private TextView plant_count;
	private CheckBox  plant_type_ed,plant_type_gr,plant_type_ip,plant_type_sh,plant_type_tr,plant_type_vi;
	private CheckBox  plant_shape_ir,plant_shape_py,plant_shape_ro,plant_shape_sp,plant_shape_up;
	private CheckBox  bloom_color_bk,bloom_color_bl,bloom_color_gr,bloom_color_or,bloom_color_pl,bloom_color_pu,bloom_color_re,bloom_color_wh,bloom_color_ye;
	private CheckBox  leaf_color_bk,leaf_color_bl,leaf_color_gr,leaf_color_or,leaf_color_pl,leaf_color_pu,leaf_color_re,leaf_color_wh,leaf_color_ye;
	private CheckBox  plant_year_an,plant_year_ba,plant_year_pe;
	private CheckBox flowering_phase_sp,flowering_phase_su,flowering_phase_au,flowering_phase_wi;
	/**
	 * Receiver for the "com.zlsd.downfinish" broadcast; it is cleared to null wherever it is
	 * unregistered, so each registration is undone once.
	 */
	DownFinish downfinish;
	private MyHandler handler;
	
	/**
	 * Self-reference used inside the anonymous listeners to reach the hosting activity.
	 */
	BotanyFra  instance;
	/**
	 * Created lazily by the delayed load task; MyHandler case 1 queries through it.
	 */
	DbUtils db;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v1 = inflater.inflate(R.layout.index_1,null);
		handler = new MyHandler();
		instance = this;		
		// The action bar belongs to MainActivity and is shared, so this fragment resets its title
		// on every view creation.
		MainActivity.instance.actionBar.setTitle("植物百科");
		init(v1);
		IntentFilter intentFilter = new IntentFilter("com.zlsd.downfinish");
		// Reuses a receiver still held from an earlier view; onDestroyView and MyHandler case 3
		// null it after unregistering.
		if (downfinish == null) {
			downfinish = new DownFinish(handler);
		}
		getActivity().registerReceiver(downfinish, intentFilter);
		
		return v1;
	}

	private void init(View v) {
		// 实例化汉字转拼音类  
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) v.findViewById(R.id.sidrbar);
		dialog = (TextView) v.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		//设置右侧触摸监听  
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {		  

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置  
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) v.findViewById(R.id.country_lvcountry);

		//延迟加载数据库中的植物列表
		  ProgressShow(); handler.postDelayed(new Runnable() {
		  
			@Override public void run() {
			AssetsDatabaseManager.initManager(getActivity());
			AssetsDatabaseManager mg = AssetsDatabaseManager.getManager(); 
			// The database is only opened when external storage is mounted, at the directory held
			// in FiresSharedPreferences.dbPath.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
				File file = new File(FiresSharedPreferences.dbPath+"/plantdb_zh.db"); 
				// When the database file is missing, the asset database manager is asked for it by
				// name before DbUtils opens the same file under dbPath.
				if(!file.exists()){
					mg.getDatabase("plantdb_zh.db"); 
				}
				if(db==null){ 
					db = DbUtils.create(getActivity(), FiresSharedPreferences.dbPath, "plantdb_zh.db"); 
				}
				try{
					if(SourceDateList==null){//如果集合为空再重新查询
						List<DbModel> list = db.findDbModelAll(Selector.from(Plants.class).select("id","common_name","image",
									"latin_name").orderBy("latin_name",false)); 
						SourceDateList = filledData(list);
					}
					//根据a-z进行排序源数据   
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(instance.getActivity(), SourceDateList);
					sortListView.setAdapter(adapter);
					ProgressDis();
				} catch (DbException e2) {
					e2.printStackTrace();
					ProgressDis();
				}
			} else {
				// Without external storage there is no database: the list shows empty.
				SourceDateList = new ArrayList<SortModel>();
				adapter = new SortAdapter(instance.getActivity(), SourceDateList);
				sortListView.setAdapter(adapter);
				ProgressDis();
			}
			} }, 250);
		 
		//设置列表项点击时间,进入不同的详情页面
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap opens a BotanyItem page. The plant id is read as text from the row's
				// plant_id TextView, so the adapter's row layout must fill that view.
				Fragment f = new BotanyItem();
				if (mFM == null)
					mFM = instance.getActivity().getSupportFragmentManager();
				FragmentTransaction ft = mFM.beginTransaction();
				Bundle bundle  = new Bundle();
				bundle.putString("id", ((TextView)view.findViewById(R.id.plant_id)).getText().toString());
				f.setArguments(bundle);
				ft.replace(R.id.content_container,f);
				// 把本次事务添加到堆栈
				ft.addToBackStack(null);
				LogUtils.e("----------------------------manager.getBackStackEntryCount()"+getFragmentManager().getBackStackEntryCount());
				// commitAllowingStateLoss lets the replace go through even after the activity has
				// saved its state; the change is then not kept if that state is restored.
				ft.commitAllowingStateLoss();
				// Removes every action from the shared action bar, last index first, so the
				// earlier indices stay valid. With two actions it removes index 1, then index 0.
				int actionCount = MainActivity.instance.actionBar.getActionCount();
				while(actionCount!=0){
					--actionCount;
					MainActivity.instance.actionBar.removeActionAt(actionCount);
				}
				 
			}
		});

		//根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) v.findViewById(R.id.filter_edit);
		//软键盘中事件监听
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    // The search only runs on an editor action from the soft keyboard; the filtering is
		    // posted to the handler so that the progress dialog is shown first.
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        ProgressShow();
		       handler.post(new Runnable() {
					
					@Override
					public void run() {
						// All-letter input is lowercased before filtering; for example "Rose"
						// becomes "rose", while input holding Chinese characters or digits is
						// passed as typed.
						if(isLetter(mClearEditText.getText().toString())){
							filterData(mClearEditText.getText().toString().toLowerCase()); 
						}else{
							filterData(mClearEditText.getText().toString());
						}
						ProgressDis();
					}
				});
		    	
		    	// 隐藏软键盘   
		    	InputMethodManager imm = (InputMethodManager) BotanyFra.this.instance.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(v1.getWindowToken() , 0);   
		        // Returning false leaves the keyboard's default handling of the action in place.
		        return false;
		    }
		});
		//为编辑框添加文本改变监听2   
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//输入框清空时恢复全部数据
				if(TextUtils.isEmpty(mClearEditText.getText().toString())){
					// Other text changes do not filter; only an emptied box restores the full list
					// here.
					filterData(mClearEditText.getText().toString());
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				//文本改变之前执行
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//文本改变之后执行
			}
		});
		
		viewAnimator = (ViewAnimator) v1.findViewById(R.id.viewFlipper);
		linearlayout1 = (LinearLayout)v1.findViewById(R.id.linearlayout1);
		// Filter action: it flips the ViewAnimator between the list and the checkbox page and
		// resets the list to the full data.
		otherAction = new ActionBar.IntentAction(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转过滤页面. 这里只是简单翻转一下界面.
				AnimationFactory.flipTransition(viewAnimator,AnimationFactory.FlipDirection.LEFT_RIGHT);
				// A visible tab bar means the list is showing. The tab bar is hidden and a back
				// home action is set that flips back, shows the tabs again and restores this
				// action.
				if(MainActivity.instance.tab_container.getVisibility()==View.VISIBLE){ 
					MainActivity.instance.tab_container.setVisibility(View.GONE);
					MainActivity.instance.actionBar.setHomeAction(new ActionBar.IntentAction(getActivity(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AnimationFactory.flipTransition(viewAnimator,AnimationFactory.FlipDirection.LEFT_RIGHT);
							MainActivity.instance.tab_container.setVisibility(View.VISIBLE);
							MainActivity.instance.actionBar.clearHomeAction();
							MainActivity.instance.actionBar.addAction(otherAction);
						}
					},R.drawable.back_normal));
					// This loop also removes this filter action itself; the back home action and
					// the count label add it again.
					int actionCount = MainActivity.instance.actionBar.getActionCount();
					while(actionCount!=0){
						--actionCount;
						MainActivity.instance.actionBar.removeActionAt(actionCount);
					} 
					} else{
					MainActivity.instance.tab_container.setVisibility(View.VISIBLE);
					MainActivity.instance.actionBar.clearHomeAction();
					MainActivity.instance.actionBar.addAction(otherAction);
				}
				// A null filter string makes filterData show the whole SourceDateList.
				filterData(null);
			}
		}, "过滤");
		MainActivity.instance.actionBar.addAction(otherAction);
		
		plant_type_ed = (CheckBox) v1.findViewById(R.id.plant_type_ed);
		plant_type_gr = (CheckBox) v1.findViewById(R.id.plant_type_gr);
		plant_type_ip = (CheckBox) v1.findViewById(R.id.plant_type_ip);
		plant_type_sh = (CheckBox) v1.findViewById(R.id.plant_type_sh);
		plant_type_tr = (CheckBox) v1.findViewById(R.id.plant_type_tr);
		plant_type_vi = (CheckBox) v1.findViewById(R.id.plant_type_vi);
		// Every checkbox in these groups reports to onClick, which rebuilds the whole query from
		// the state of all boxes.
		plant_type_ed.setOnClickListener(this);
		plant_type_gr.setOnClickListener(this);
		plant_type_ip.setOnClickListener(this);
		plant_type_sh.setOnClickListener(this);
		plant_type_tr.setOnClickListener(this);
		plant_type_vi.setOnClickListener(this);
		
		plant_shape_ir = (CheckBox) v1.findViewById(R.id.plant_shape_ir);
		plant_shape_py = (CheckBox) v1.findViewById(R.id.plant_shape_py);
		plant_shape_ro = (CheckBox) v1.findViewById(R.id.plant_shape_ro);
		plant_shape_sp = (CheckBox) v1.findViewById(R.id.plant_shape_sp);
		plant_shape_up = (CheckBox) v1.findViewById(R.id.plant_shape_up);
		plant_shape_ir.setOnClickListener(this);
		plant_shape_py.setOnClickListener(this);
		plant_shape_ro.setOnClickListener(this);
		plant_shape_sp.setOnClickListener(this);
		plant_shape_up.setOnClickListener(this);
		
		bloom_color_bk = (CheckBox) v1.findViewById(R.id.bloom_color_bk);
		bloom_color_bl = (CheckBox) v1.findViewById(R.id.bloom_color_bl);
		bloom_color_gr = (CheckBox) v1.findViewById(R.id.bloom_color_gr);
		bloom_color_or = (CheckBox) v1.findViewById(R.id.bloom_color_or);
		bloom_color_pl = (CheckBox) v1.findViewById(R.id.bloom_color_pl);
		bloom_color_pu = (CheckBox) v1.findViewById(R.id.bloom_color_pu);
		bloom_color_re = (CheckBox) v1.findViewById(R.id.bloom_color_re);
		bloom_color_wh = (CheckBox) v1.findViewById(R.id.bloom_color_wh);
		bloom_color_ye = (CheckBox) v1.findViewById(R.id.bloom_color_ye);
		bloom_color_bk.setOnClickListener(this);
		bloom_color_bl.setOnClickListener(this);
		bloom_color_gr.setOnClickListener(this);
		bloom_color_or.setOnClickListener(this);
		bloom_color_pl.setOnClickListener(this);
		bloom_color_pu.setOnClickListener(this);
		bloom_color_re.setOnClickListener(this);
		bloom_color_wh.setOnClickListener(this);
		bloom_color_ye.setOnClickListener(this);
		
		leaf_color_bk = (CheckBox) v1.findViewById(R.id.leaf_color_bk);
		leaf_color_bl = (CheckBox) v1.findViewById(R.id.leaf_color_bl);
		leaf_color_gr = (CheckBox) v1.findViewById(R.id.leaf_color_gr);
		leaf_color_or = (CheckBox) v1.findViewById(R.id.leaf_color_or);
		leaf_color_pl = (CheckBox) v1.findViewById(R.id.leaf_color_pl);
		leaf_color_pu = (CheckBox) v1.findViewById(R.id.leaf_color_pu);
		leaf_color_re = (CheckBox) v1.findViewById(R.id.leaf_color_re);
		leaf_color_wh = (CheckBox) v1.findViewById(R.id.leaf_color_wh);
		leaf_color_ye = (CheckBox) v1.findViewById(R.id.leaf_color_ye);
		leaf_color_bk.setOnClickListener(this);
		leaf_color_bl.setOnClickListener(this);
		leaf_color_gr.setOnClickListener(this);
		leaf_color_or.setOnClickListener(this);
		leaf_color_pl.setOnClickListener(this);
		leaf_color_pu.setOnClickListener(this);
		leaf_color_re.setOnClickListener(this);
		leaf_color_wh.setOnClickListener(this);
		leaf_color_ye.setOnClickListener(this);
		
		plant_year_an = (CheckBox) v1.findViewById(R.id.plant_year_an);
		plant_year_ba = (CheckBox) v1.findViewById(R.id.plant_year_ba);
		plant_year_pe = (CheckBox) v1.findViewById(R.id.plant_year_pe);
		plant_year_an.setOnClickListener(this);
		plant_year_ba.setOnClickListener(this);
		plant_year_pe.setOnClickListener(this);
		
		flowering_phase_sp = (CheckBox) v1.findViewById(R.id.flowering_phase_sp);
		flowering_phase_su = (CheckBox) v1.findViewById(R.id.flowering_phase_su);
		flowering_phase_au = (CheckBox) v1.findViewById(R.id.flowering_phase_au);
		flowering_phase_wi = (CheckBox) v1.findViewById(R.id.flowering_phase_wi);
		flowering_phase_sp.setOnClickListener(this);
		flowering_phase_su.setOnClickListener(this);
		flowering_phase_au.setOnClickListener(this);
		flowering_phase_wi.setOnClickListener(this);
		
		// Shows the number of plants the last filter query matched, with "个" appended by
		// MyHandler.
		plant_count  = (TextView)v1.findViewById(R.id.plant_count);
		plant_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips back to the list from the filter page and toggles the tab bar; back on the
				// list the home action goes and the filter action returns, as with the home action.
				AnimationFactory.flipTransition(viewAnimator,AnimationFactory.FlipDirection.LEFT_RIGHT);
				if(MainActivity.instance.tab_container.getVisibility()==View.VISIBLE){
					MainActivity.instance.tab_container.setVisibility(View.GONE);
				}else{
					MainActivity.instance.tab_container.setVisibility(View.VISIBLE);
					MainActivity.instance.actionBar.clearHomeAction();
					MainActivity.instance.actionBar.addAction(otherAction);
				}
			}
		});
		  
		  LogUtils.e("---------init");
	}

	/**
	 * 判断字符串是否全部由英文字母组成
	 * @param s
	 * @return
	 */
	public   boolean isLetter(String s){
         // The star quantifier also matches the empty string, so "" returns true; "abc" returns
         // true and "ab1" returns false.
         Pattern p=Pattern.compile("[a-zA-Z]*");
         Matcher m=p.matcher(s);
         return m.matches();
      }
	
	/**
	 * 为ListView填充数据
	 * @param dbModels
	 * @return
	 */
	private List<SortModel> filledData(List<DbModel> dbModels){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		// Filled in step with mSortList, so date.get(i) is always the plant added in the same
		// pass.
		List<Plants> date = new ArrayList<Plants>();
		for(int i=0; i<dbModels.size(); i++){
			Plants  plant = new Plants();
			// Integer.valueOf throws NumberFormatException when the id text is missing or not
			// numeric, which ends the whole conversion.
			plant.setId(Integer.valueOf(dbModels.get(i).getDataMap().get("id")));
			plant.setCommon_name((dbModels.get(i).getDataMap().get("common_name")));
			plant.setImage((dbModels.get(i).getDataMap().get("image")));
			plant.setLatin_name((dbModels.get(i).getDataMap().get("latin_name")));
			date.add(plant);
			SortModel sortModel = new SortModel();
			//获取list中每个元素相关信息，并放入集合中   
			sortModel.setName(date.get(i).getCommon_name());
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getLatin_name());
			// Needs a non-empty result from getSelling; an empty string would make substring throw
			// StringIndexOutOfBoundsException.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			sortModel.setPlants(plant);
			//正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}	

	@Override
	public void onClick(View v) {
		ProgressShow();
		int selectcount = 0;
		// A base condition, so each later and() call has a where clause to extend.
		Selector select=Selector.from(Plants.class).where("id", "!=", null);
		if(plant_type_ed.isChecked()){
			select.and("plant_type", "like", "%ED%");
			++selectcount;
		}
		if(plant_type_gr.isChecked()){
			select.and("plant_type", "like", "%GR%");
			++selectcount;
		}
		if(plant_type_ip.isChecked()){
			select.and("plant_type", "like", "%IP%");
			++selectcount;
		}
		if(plant_type_sh.isChecked()){
			select.and("plant_type", "like", "%SH%");
			++selectcount;
		}
		if(plant_type_tr.isChecked()){
			select.and("plant_type", "like", "%TR%");
			++selectcount;
		}
		if(plant_type_vi.isChecked()){
			select.and("plant_type", "like", "%VI%");
			++selectcount;
		}
		
		if(plant_shape_ir.isChecked()){
			select.and("plant_shape", "like", "%IR%");
			++selectcount;
		}
		if(plant_shape_py.isChecked()){
			select.and("plant_shape", "like", "%PY%");
			++selectcount;
		}
		if(plant_shape_ro.isChecked()){
			select.and("plant_shape", "like", "%RO%");
			++selectcount;
		}
		if(plant_shape_sp.isChecked()){
			select.and("plant_shape", "like", "%SP%");
			++selectcount;
		}
		if(plant_shape_up.isChecked()){
			select.and("plant_shape", "like", "%UP%");
			++selectcount;
		}
		
		if(bloom_color_bk.isChecked()){
			select.and("bloom_color", "like", "%BK%");
			++selectcount;
		}
		if(bloom_color_bl.isChecked()){
			select.and("bloom_color", "like", "%BL%");
			++selectcount;
		}
		if(bloom_color_gr.isChecked()){
			select.and("bloom_color", "like", "%GR%");
			++selectcount;
		}
		if(bloom_color_or.isChecked()){
			select.and("bloom_color", "like", "%OR%");
			++selectcount;
		}
		if(bloom_color_pl.isChecked()){
			select.and("bloom_color", "like", "%PI%");
			++selectcount;
		}
		if(bloom_color_pu.isChecked()){
			select.and("bloom_color", "like", "%PU%");
			++selectcount;
		}
		if(bloom_color_re.isChecked()){
			select.and("bloom_color", "like", "%RE%");
			++selectcount;
		}
		if(bloom_color_wh.isChecked()){
			select.and("bloom_color", "like", "%WH%");
			++selectcount;
		}
		if(bloom_color_ye.isChecked()){
			select.and("bloom_color", "like", "%YE%");
			++selectcount;
		}
		
		if(leaf_color_bk.isChecked()){
			select.and("leaf_color", "like", "%BK%");
			++selectcount;
		}
		if(leaf_color_bl.isChecked()){
			select.and("leaf_color", "like", "%BL%");
			++selectcount;
		}
		if(leaf_color_gr.isChecked()){
			select.and("leaf_color", "like", "%GR%");
			++selectcount;
		}
		if(leaf_color_or.isChecked()){
			select.and("leaf_color", "like", "%OR%");
			++selectcount;
		}
		if(leaf_color_pl.isChecked()){
			select.and("leaf_color", "like", "%PI%");
			++selectcount;
		}
		if(leaf_color_pu.isChecked()){
			select.and("leaf_color", "like", "%PU%");
			++selectcount;
		}
		if(leaf_color_re.isChecked()){
			select.and("leaf_color", "like", "%RE%");
			++selectcount;
		}
		if(leaf_color_wh.isChecked()){
			select.and("leaf_color", "like", "%WH%");
			++selectcount;
		}
		if(leaf_color_ye.isChecked()){
			select.and("leaf_color", "like", "%YE%");
			++selectcount;
		}
		
		if(plant_year_an.isChecked()){
			select.and("plant_type", "like", "%AN%");
			++selectcount;
		}
		if(plant_year_ba.isChecked()){
			select.and("plant_type", "like", "%BA%");
			++selectcount;
		}
		if(plant_year_pe.isChecked()){
			select.and("plant_type", "like", "%PE%");
			++selectcount;
		}
		
		if(flowering_phase_sp.isChecked()){
			select.and("bloom_time", "like", "%S%");
			++selectcount;
		}
		if(flowering_phase_su.isChecked()){
			select.and("bloom_time", "like", "%E%");
			++selectcount;
		}
		if(flowering_phase_au.isChecked()){
			select.and("bloom_time", "like", "%F%");
			++selectcount;
		}
		if(flowering_phase_wi.isChecked()){
			select.and("bloom_time", "like", "%W%");
			++selectcount;
		}
		// The query is not run here; the Selector and the box count go to MyHandler as message 1,
		// after the dialog shown above.
		Message msg =  handler.obtainMessage();
		msg.what = 1;
		msg.obj = select;
		msg.arg1 = selectcount;
		handler.sendMessage(msg);
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		LogUtils.e("ceshi=============================");
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : SourceDateList){
				String name = sortModel.getName();
				// A plant matches when its common name contains the text, or when getSelling of
				// that name starts with it. For example "mei" keeps any name whose getSelling
				// result begins with "mei".
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序  
		Collections.sort(filterDateList, pinyinComparator);
		// Only changes what the adapter shows; SourceDateList stays the base for the next search.
		adapter.updateListView(filterDateList);
		ProgressDis();
	}
	
	public void ProgressShow(){
		// Indeterminate dialog tied to the current activity; the new reference replaces any dialog
		// still stored in the static field.
		myDialog =  ProgressDialog.show(instance.getActivity(), "正在加载...",  
				"系统正在处理您的请求", true);
	}
	
	public void ProgressDis(){
		// Guards against a dismiss before any dialog has been shown.
		if(myDialog!=null){
			myDialog.dismiss();
		}
	}
	/**
	 * Used for filter results: the rows are converted and sorted like the first load, then shown
	 * in place of the list without touching SourceDateList.
	 */
	public void updata(List<DbModel> dbModels){
		List<SortModel> list = new ArrayList<SortModel>();
		list.addAll(filledData(dbModels)); 
		Collections.sort(list, pinyinComparator);
		adapter.updateListView(list); 
	}
	
	/**
	 * Runs on the main thread, where it was created in onCreateView. Message 1 carries a filter
	 * query and message 3 refreshes the list and unregisters the receiver.
	 */
	class MyHandler extends Handler {  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {  
            case 1: 
            	Selector select = (Selector)msg.obj;
            	int selectcount = msg.arg1;
            	// With no boxes checked no query runs: the count reads "0个" and the list keeps its
            	// current content.
            	if(selectcount!=0){
            		try { 
            			// Selects the same four columns, in the same order, as the first load, so
            			// filledData finds the keys it reads.
            			List<DbModel>  list = db.findDbModelAll(select.select("id","common_name","image","latin_name").orderBy("latin_name",false));
            			// The label shows the number of matching plants rather than the number of
            			// checked boxes.
            			selectcount = list.size();
            			 updata(list);
            		} catch (DbException e) { 
            			e.printStackTrace();
            		}
            	}
            	ProgressDis();
            	plant_count.setText(selectcount+"个");
            break;
            case 3:  
             adapter.notifyDataSetChanged();
             // Nulling the receiver keeps onDestroyView from unregistering it a second time, which
             // would throw IllegalArgumentException.
             if (downfinish != null) { 
				getActivity().unregisterReceiver(downfinish);
				downfinish = null;
                 }
            break; 
            default:  
            break;  
            }  
        }  
    } 
	 @Override 
     public void onDestroyView() {
        super.onDestroyView();
        if (downfinish != null) {
   		 getActivity().unregisterReceiver(downfinish);
   		 downfinish = null;
        } 
     }
	 /**
	  * Returns the available() byte count of an existing file, which for a local file is its size
	  * in int range. A missing file is created empty and 0 is returned; any exception is
	  * swallowed, and size is returned as it stood.
	  */
	 public long getFileSizes(File f) {
	        long size = 0;
	        try {
	            if (f.exists()) {
	                FileInputStream fis = null;
	                fis = new FileInputStream(f);
	                size = fis.available();
	                fis.close();
	            } else {
	                f.createNewFile();
	                System.out.println("文件不存在");
	            }
	        } catch (Exception e) {
	        }
	        return size;
	    }

	/**
	 * Left empty: the filter checkboxes are handled through onClick instead.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	
	
}
