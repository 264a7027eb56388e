/*
 * Lets the user pick a province, then a city, then an area from one three-level list fetched at
 * start-up, and returns the chosen codes and a joined name to the caller. GetCitys flattens the
 * nested response into maps keyed by province id and city id. The three ListViews share the
 * screen, and which one is visible is the only record of the current level. click and
 * onBackPressed both branch on that visibility. showCity and showAreas store the chosen province
 * and city records, which clickArea reads, so picks must go province, city, area in that order.
 */
package com.fenvatec.customrecruter.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.adapter.CitysAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.CitysInfo;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitysActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ListView mLvProvices;
    private ListView mLvCitys;
    private ListView mLvAreas;
    /**
     * One record per province id, in response order. Each is the first area record seen for that
     * province, so it also carries that area's city and area fields.
     */
    private Map<String, CitysInfo> mProvices = new LinkedHashMap<>();
    private Map<String, List<CitysInfo>> mCities = new HashMap<>();
    /**
     * Maps a city id to every area record under it; this is the list shown at the area level.
     */
    private Map<String, List<CitysInfo>> mAreas = new HashMap<>();
    /**
     * City codes already placed in some mCities list. It is shared across all provinces, so a city
     * code that reappears under a later province is not added there.
     */
    private List<String> cities = new ArrayList<>();
    private CitysAdapter mCitysAdapter;
    private List<CitysInfo> provices;
    private LoadingDialog mLoadingDialog;
    private CitysInfo mProvicesCity;
    private CitysInfo mCity;

    @Override
    protected int getContentView() {
        return R.layout.activity_city;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.city_iv_back);
        mTvTitle = (TextView) findViewById(R.id.city_tv_title);
        mLvProvices = (ListView) findViewById(R.id.city_lv_province);
        mLvCitys = (ListView) findViewById(R.id.city_lv_city);
        mLvAreas = (ListView) findViewById(R.id.city_lv_area);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);
        mTvTitle.setText("城市-省");
        GetCitys();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.city_iv_back) {
            onBackPressed();
        }
    }

    /**
     * Public entry for a tapped row; the visible list decides whether the row is treated as a
     * province, a city or an area.
     */
    public void click(CitysInfo citysInfo) {
        if (mLvProvices.getVisibility() == View.VISIBLE) {
            showCity(citysInfo);
        } else if (mLvCitys.getVisibility() == View.VISIBLE) {
            showAreas(citysInfo);
        } else if (mLvAreas.getVisibility() == View.VISIBLE) {
            clickArea(citysInfo);
        }
    }

    private void showCity(CitysInfo citysInfo) {
        mTvTitle.setText("城市-市");
        mProvicesCity = citysInfo;
        // Looks up by the tapped record's province code, which must match the province id that
        // mCities was keyed by.
        List<CitysInfo> citysInfos = mCities.get(citysInfo.getpCode());
        mLvCitys.setAdapter(new CitysAdapter(mContext, citysInfos, 1, true));
        mLvProvices.setVisibility(View.GONE);
        mLvCitys.setVisibility(View.VISIBLE);
    }

    private void showAreas(CitysInfo citysInfo) {
        mTvTitle.setText("城市-区");
        mCity = citysInfo;
        List<CitysInfo> areas = mAreas.get(citysInfo.getcCode());
        mLvAreas.setAdapter(new CitysAdapter(mContext, areas, 2, false));
        mLvProvices.setVisibility(View.GONE);
        mLvCitys.setVisibility(View.GONE);
        mLvAreas.setVisibility(View.VISIBLE);
    }

    /**
     * Relies on showCity and showAreas having set mProvicesCity and mCity. For example, province
     * P, city C and area A give a name of "P-C-A" alongside the three codes.
     */
    private void clickArea(CitysInfo citysInfo) {
        Intent intent = new Intent();
        intent.putExtra("p_code", mProvicesCity.getpCode());
        intent.putExtra("c_code", mCity.getcCode());
        intent.putExtra("area_code", citysInfo.getAreaCode());
        intent.putExtra("name", mProvicesCity.getpName() + "-" + mCity.getcName() + "-" + citysInfo.getAreaName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // finish() does not return, so the later checks still run; they do nothing because only
        // the province list is visible then. Checking the city list before the area list keeps
        // each press to one level: from areas, only the third branch fires and shows cities.
        if (mLvProvices.getVisibility() == View.VISIBLE) this.finish();
        if (mLvCitys.getVisibility() == View.VISIBLE) {
            mTvTitle.setText("城市-省");
            mLvProvices.setVisibility(View.VISIBLE);
            mLvCitys.setVisibility(View.GONE);
            mLvAreas.setVisibility(View.GONE);
        }
        if (mLvAreas.getVisibility() == View.VISIBLE) {
            mTvTitle.setText("城市-市");
            mLvProvices.setVisibility(View.GONE);
            mLvCitys.setVisibility(View.VISIBLE);
            mLvAreas.setVisibility(View.GONE);
        }
    }

    private void GetCitys() {
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).getLevelThreeCityList(new RequestCallBack<String>() {
            @Override
            public void onResult(String result) {
                mLoadingDialog.dismiss();
                try {
                    // Any parse failure lands in the catch below, which shows the network-error
                    // toast; entries added to the maps before the failure stay there.
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject pObject = array.getJSONObject(i);
                        String p_id = pObject.optString("id");
                        String p_name = pObject.optString("name");
                        String c_id;
                        String c_name;
                        JSONArray cArray = pObject.optJSONArray("items");
                        // A province without items, or a city without thirditems, is skipped, so
                        // only branches that reach at least one area appear in the lists.
                        if (cArray == null) continue;
                        for (int j = 0; j < cArray.length(); j++) {
                            JSONObject cObject = cArray.getJSONObject(j);
                            c_id = cObject.optString("id");
                            c_name = cObject.optString("name");
                            String a_id;
                            String a_name;
                            JSONArray aArray = cObject.optJSONArray("thirditems");
                            if (aArray == null) continue;
                            for (int k = 0; k < aArray.length(); k++) {
                                JSONObject aObject = aArray.getJSONObject(k);
                                a_id = aObject.optString("id");
                                a_name = aObject.optString("name");
                                // Each area makes one record holding all three levels. For
                                // province p1 with city c1 and areas a1 and a2: mProvices maps p1
                                // to (p1,c1,a1), mCities maps p1 to [(p1,c1,a1)], and mAreas maps
                                // c1 to both area records.
                                CitysInfo city = new CitysInfo(p_name, p_id, c_name, c_id, a_name, a_id);
                                if (!mProvices.containsKey(p_id))
                                    mProvices.put(p_id, city);
                                // Only the first area of each new city code is added, so each city
                                // appears once, carrying its first area's data.
                                if (mCities.containsKey(p_id)) {
                                    List<CitysInfo> citysInfos = mCities.get(p_id);
                                    if (!cities.contains(city.getcCode())) {
                                        cities.add(city.getcCode());
                                        citysInfos.add(city);
                                    }
                                } else {
                                    List<CitysInfo> citysInfos = new ArrayList<>();
                                    if (!cities.contains(city.getcCode())) {
                                        cities.add(city.getcCode());
                                        citysInfos.add(city);
                                    }
                                    mCities.put(p_id, citysInfos);
                                }
                                if (mAreas.containsKey(c_id)) {
                                    List<CitysInfo> citysInfos = mAreas.get(c_id);
                                    citysInfos.add(city);
                                } else {
                                    List<CitysInfo> citysInfos = new ArrayList<>();
                                    citysInfos.add(city);
                                    mAreas.put(c_id, citysInfos);
                                }
                            }
                        }
                    }
                    provices = new ArrayList<>();
                    // LinkedHashMap keeps insertion order, so the provinces follow the
                    // response order.
                    provices.addAll(mProvices.values());
                    mCitysAdapter = new CitysAdapter(mContext, provices, 0, true);
                    mLvProvices.setAdapter(mCitysAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReLogin() {
                mLoadingDialog.dismiss();
                ReLogin.reLogin(mContext);
            }

            @Override
            public void onError(String error) {
                mLoadingDialog.dismiss();
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
