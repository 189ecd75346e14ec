/*
 * Backs a search-filter screen with age, height and location pickers and saves the chosen filter.
 * init builds age values 18 to 50 and height values 150 to 210, each paired with a second column
 * of larger values. It also loads province and city lists from JSON cached under "searchCityData".
 * Each show method builds a fresh OptionsPickerView when its lists exist, and a confirmed choice
 * returns to the view as text. submitFilter turns age and height text into bounds, saves them with
 * the location, stores 3 under "searchModels", posts an InitRecyclerEvent and calls finishSearch.
 * onCreate must run first, since all of this needs the context.
 */
package com.syvevia.searchweiget.filtratesearch.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.eventbean.InitRecyclerEvent;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SearchInfoSaver;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.searchweiget.R;
import com.syvevia.searchweiget.filtratesearch.FiltrateSearchView;
import com.syvevia.searchweiget.filtratesearch.helper.FiltrateSearchHelper;
import com.syvevia.searchweiget.filtratesearch.model.CityDataBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FiltrateSearchPresenter extends BasePresenter implements FiltrateSearchContract {
    private Context context;
    private final FiltrateSearchView view;
    private FiltrateSearchHelper helper;

    public FiltrateSearchPresenter(FiltrateSearchView view) {
        this.view = view;
    }

    /**
     * Sets the context used by the preferences, the saver and the picker builders; the helper gets
     * this presenter as its contract.
     */
    @Override
    public void onCreate(Context context) {
        this.context = context;
        helper = new FiltrateSearchHelper(this);
    }

    @Override
    public void onDestroy() {


    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * Results of the last submitFilter call; each call resets all four to empty first.
     */
    private String ageMin, ageMax, heightMin, heightMax;
    private String ageRange;//18 到 50
    private String heightRange;

    /**
     *
     * 保存数据
     * @param positionArea
     * @param age
     * @param height
     */
    public void submitFilter(String positionArea,String age,String height){
        // Reset so that a bound missing from this call is saved as empty rather than kept from an
        // earlier call.
        ageMin = "";
        ageMax = "";
        heightMin = "";
        heightMax = "";

        if(!TextUtils.isEmpty(age)){
            // Drops the last character, then splits on '-': "20-30岁" gives ageRange "20-30",
            // ageMin "20" and ageMax "30". Text without '-' sets only ageMin, and parts past the
            // second are ignored.
            ageRange=age.substring(0,age.length()-1);
            String [] temp3=ageRange.split("-");

            for(int j=0;j<temp3.length;j++){
                if(j==0){
                    ageMin = temp3[j];
                }else if(j==1){
                    ageMax = temp3[j];
                }
            }
        }
        if(!TextUtils.isEmpty(height)){
            // Drops the last two characters, so "160-175cm" gives heightMin "160" and heightMax
            // "175". A non-empty height must have at least two characters or substring throws.
            heightRange = height.substring(0,height.length()-2);
            String [] temp3=heightRange.split("-");

            for(int j=0;j<temp3.length;j++){
                if(j==0){
                    heightMin = temp3[j];
                }else if(j==1){
                    heightMax = temp3[j];
                }
            }
        }

        // Writes the filter before the event is posted, so anything reacting to InitRecyclerEvent
        // reads the new values; the location text is passed unchanged.
        SearchInfoSaver.getInstance().save(context, "", positionArea, ageMin, ageMax, heightMin, heightMax);

        SharedPrefsHelper.getInstance(context).putInt("searchModels", 3);

        //发通知
        EventBus.getDefault().post(new InitRecyclerEvent(true));

        view.finishSearch();

    }


    //region  处理年龄

    private List<String> ageOptions;//年龄第一栏数据
    /**
     * Entry i holds the second-column choices for ageOptions entry i.
     */
    private List<List<String>> ageLinkedOptions;
    private List<String> ageRemainder;//剩余年龄


    /**
     * 年龄选择
     */
    private void buildAgeOptions() {
        ageOptions = new ArrayList<>();
        for (int i = 0; i < 33; i++) {
            ageOptions.add(i, (18 + i) + "");
        }

        ageLinkedOptions = new ArrayList<>();
        for (int i = 0; i < ageOptions.size(); i++) {
            ageRemainder = new ArrayList<>();
            ageRemainder.addAll(ageOptions);
            // ageLinkedOptions holds exactly i lists at this point, so this check always passes.
            if (i <= ageLinkedOptions.size()) {
                // Removes the first i+1 values so the second column starts above the first value:
                // for "18" (i=0) it is "19" to "50", and for "49" (i=31) it is just "50".
                if (i < (ageOptions.size() - 1)) {
                    for (int j = 0; j < i + 1; j++) {
                        ageRemainder.remove(0);
                    }
                } else {
                    // For the last value, "50" at i=32, only 32 are removed, leaving ["50"], so
                    // the second column is never empty.
                    for (int j = 0; j < i; j++) {
                        ageRemainder.remove(0);
                    }
                }

            }
            ageLinkedOptions.add(i, ageRemainder);
        }

    }

    //endregion

    //region 处理身高
    private List<String> heightOptions;//身高第一栏数据
    /**
     * Same layout as ageLinkedOptions: entry i holds the choices paired with heightOptions entry
     * i.
     */
    private List<List<String>> heightLinkedOptions;
    private List<String> heightRemainder;//剩余身高

    /**
     * 选择身高
     */
    private void buildHeightOptions() {
        heightOptions = new ArrayList<>();
        for (int i = 0; i < 61; i++) {
            heightOptions.add(i, (150 + i) + "");
        }

        heightLinkedOptions = new ArrayList<>();
        for (int i = 0; i < heightOptions.size(); i++) {
            heightRemainder = new ArrayList<>();
            heightRemainder.addAll(heightOptions);
            if (i <= heightLinkedOptions.size()) {
                // Same rule as the age lists: "150" pairs with "151" to "210", and the last value
                // "210" pairs with ["210"].
                if (i < (heightOptions.size() - 1)) {
                    for (int j = 0; j < i + 1; j++) {
                        heightRemainder.remove(0);
                    }
                } else {
                    for (int j = 0; j < i; j++) {
                        heightRemainder.remove(0);
                    }
                }

            }
            heightLinkedOptions.add(i, heightRemainder);
        }

    }

    //endregion

    private List<String> provinceOptions;//省份
    private List<List<String>> cityLinkedOptions;//每个省份的城市集合
    private List<String> cityRemainder;//城市
    private ArrayList<CityDataBean> cityData;


    /**
     * Must run after onCreate; until it has, every show method finds null lists and shows nothing.
     */
    public void init() {
        buildAgeOptions();
        buildHeightOptions();

        loadCityData();
    }

    //从本地缓存读取城市数据

    private void loadCityData() {

        String city = SharedPrefsHelper.getInstance(context).getString("searchCityData");

        com.orhanobut.logger.Logger.d("read--cityData==" + city, new Object[0]);

        // An empty or missing cache returns early, leaving provinceOptions null so that
        // showLocationPicker does nothing.
        if (TextUtils.isEmpty(city)) {
            return;
        }

        try{
            Gson gson = new Gson();
            cityData = new ArrayList<>();
            // Parses a JSON array of CityDataBean; each bean's name becomes a province, and its
            // getCity() names become that province's city list.
            cityData = gson.fromJson(city, new TypeToken<List<CityDataBean>>() {
            }.getType());

            if (cityData != null && cityData.size() > 0) {
                provinceOptions = new ArrayList<>();
                for (int m = 0; m < cityData.size(); m++) {
                    provinceOptions.add(m, cityData.get(m).getName());
                }

                cityLinkedOptions = new ArrayList<>();
                // Entry m of cityLinkedOptions matches entry m of provinceOptions, and the
                // location picker relies on this to pair the two columns.
                for (int m = 0; m < provinceOptions.size(); m++) {
                    cityRemainder = new ArrayList<>();
                    for (int j = 0; j < cityData.get(m).getCity().size(); j++) {
                        cityRemainder.add(cityData.get(m).getCity().get(j).getName());
                    }
                    cityLinkedOptions.add(cityRemainder);
                }
            }

        }catch (Exception e){
            // Any failure in parsing or walking the data clears the cached string, so the next
            // load returns early instead of failing again.
            SharedPrefsHelper.getInstance(context).putString("searchCityData","");
        }





    }


    /**
     * Builds a new picker on every call, replacing the previous one, and shows it only after
     * buildHeightOptions has filled both lists.
     */
    public void showHeightPicker() {
        if (heightOptions != null && heightOptions.size() > 0 && heightLinkedOptions != null && heightLinkedOptions.size() > 0) {
            createHeightPicker();
            heightPicker.show();
        }

    }

    public void showAgePicker() {
        if (ageOptions != null && ageOptions.size() > 0 && ageLinkedOptions != null && ageLinkedOptions.size() > 0) {
            createAgePicker();
            agePicker.show();
        }

    }

    /**
     * Shows nothing when the city cache was empty or failed to parse as JSON, since both location
     * lists then stay null.
     */
    public void showLocationPicker() {
        if (provinceOptions != null && provinceOptions.size() > 0 && cityLinkedOptions != null && cityLinkedOptions.size() > 0) {
            createLocationPicker();
            locationPicker.show();
        }

    }

    private OptionsPickerView heightPicker=null;
    /**
     * 身高选择器
     */
    private void createHeightPicker() {
        //弹出选择器
        heightPicker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String postion = heightOptions.get(options1) + "-"
                        + heightLinkedOptions.get(options1).get(options2);
                // options1 indexes the first column and options2 the linked list for it. For
                // example, options1 10 ("160") with options2 5 gives "160-166", since that list
                // starts at "161".
                view.setHeight(postion);

            }
        }).setLayoutRes(R.layout.pickerview_two_linkage, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tv_year = (TextView) v.findViewById(R.id.tv_year);
                // Sets the unit label in the shared two-column layout; the age picker sets its
                // own.
                tv_year.setText("cm");
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current wheel positions to the select listener
                        // above, which updates the view. Cancel only dismisses, so the view keeps
                        // its earlier text.
                        heightPicker.returnData();
                        heightPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        heightPicker.dismiss();
                    }
                });

            }
        }).isDialog(false)
                .build();
        // Links the second column to the first, so scrolling the first wheel swaps in the matching
        // list from heightLinkedOptions.
        heightPicker.setPicker(heightOptions, heightLinkedOptions);

    }

    private OptionsPickerView agePicker = null;
    private void createAgePicker() {
        //弹出选择器
        agePicker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String postion = ageOptions.get(options1) + "-"
                        + ageLinkedOptions.get(options1).get(options2);
                // For example, options1 2 ("20") with options2 9 gives "20-30", since the list for
                // "20" starts at "21".
                view.setAge(postion);

            }
        }).setLayoutRes(R.layout.pickerview_two_linkage, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tv_year = (TextView) v.findViewById(R.id.tv_year);
                tv_year.setText("岁");
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agePicker.returnData();
                        agePicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agePicker.dismiss();
                    }
                });

            }
        }).isDialog(false)
                .build();
        agePicker.setPicker(ageOptions, ageLinkedOptions);
    }

    private OptionsPickerView locationPicker = null;
    private void createLocationPicker() {
        //弹出选择器
        locationPicker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String work_location = cityLinkedOptions.get(options1).get(options2);
                // Only the city name goes to the view; the province chosen in the first column is
                // not passed on.
                view.setLocation(work_location);
            }
        }).setLayoutRes(R.layout.pickerview_location_linkage, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationPicker.returnData();
                        locationPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationPicker.dismiss();
                    }
                });

            }
        }).isDialog(false)
                .build();
        // Column pairing depends on cityLinkedOptions and provinceOptions sharing the same index
        // order.
        locationPicker.setPicker(provinceOptions, cityLinkedOptions);
    }

}
