/*
 * Drives the company step of the recruit-posting flow. It collects a company name, region, street,
 * address, profile and photos, then either creates the company on the server or only validates and
 * moves on. Typing a name sends a server search, and choosing a suggestion fills every field from
 * the result. Region and street come from activities started here, and their results arrive
 * through onActivityResult, as do camera and album photos, which are shrunk, saved as JPEG and
 * uploaded. mPhotos feeds the photo grid, and mPaths maps each shown photo to its server path for
 * the final request.
 */
package com.fenvatec.customrecruter.base.release_recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.CitysActivity;
import com.fenvatec.customrecruter.base.activity.StreetActivity;
import com.fenvatec.customrecruter.base.constants.Constants;
import com.fenvatec.customrecruter.base.dialog.PhotoDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.CompanyImage;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.model.SearchCompany;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.fenvatec.customrecruter.base.release_recruit.adapter.ReleaseRecruitCompanyAdapter;
import com.fenvatec.customrecruter.base.release_recruit.adapter.SearchCompanyAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.EncryptUtil;
import com.don.libirary.utils.FileUtil;
import com.don.libirary.utils.ImageUtil;
import com.don.libirary.utils.PhotoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyStep extends ReleaseRecruitStep implements View.OnClickListener {

	private ReleaseRecruitCompanyAdapter mAdapter;

	private AutoCompleteTextView mEtName;
	private LinearLayout mLayoutArea;
	private TextView mTvArea;
	private LinearLayout mLayoutStreet;
	private TextView mTvStreet;
	private DeleteEditText mEtAddress;
	private DeleteEditText mEtProfile;
	private Button mBtnVoice;
	private GridView mGvDisplay;

	/**
	 * Region ids use 0 for "not chosen": check() rejects all three being 0, and the street picker
	 * refuses to open while mAreaId is 0.
	 */
	public String mId;
	public String mName;
	public int mProviceId;
	public String mProviceName;
	public int mCityId;
	public String mCityName;
	public int mAreaId;
	public String mAreaName;
	public int mStreetId;
	public String mStreetName;
	public String mAddress;
	public String mContent;

	/**
	 * Grid content, created in initContent(), so init() and the listeners need that call first.
	 * The "Add" entry goes in first, and photos are inserted at index 0, so "Add" stays at the
	 * end.
	 */
	private List<String> mPhotos;
	private Map<String, String> mPaths = new HashMap<String, String>();

	/**
	 * Comma-joined server image paths, built by check() and sent by addCompany().
	 */
	public String mImages;
	/**
	 * Set before the camera is launched, so the camera result can locate the file at mPhotoPath +
	 * mPhotoName; it is reused for the resized copy.
	 */
	private String mPhotoPath;
	private String mPhotoName;
	private String mPhotoLocalPath;

	/**
	 * The last query sent, so the same trimmed text does not trigger a second search.
	 */
	private String mLastSearchCompanyName;
	/**
	 * Filled in the same order as mSearchCompanyNames, so an index into one matches the other.
	 */
	private List<SearchCompany> mSearchCompanies = new ArrayList<SearchCompany>();
	private List<String> mSearchCompanyNames = new ArrayList<String>();
	private SearchCompanyAdapter<String> mSearchCompanyAdapter;

	public CompanyStep(ReleaseRecruitActivity activity, Context context,
			View contentRootView) {
		super(activity, context, contentRootView);
	}

	@Override
	public void initViews() {
		mEtName = (AutoCompleteTextView) findViewById(R.id.release_recruit_company_et_name);
		mLayoutArea = (LinearLayout) findViewById(R.id.release_recruit_company_layout_area);
		mTvArea = (TextView) findViewById(R.id.release_recruit_company_tv_area);
		mLayoutStreet = (LinearLayout) findViewById(R.id.release_recruit_company_layout_street);
		mTvStreet = (TextView) findViewById(R.id.release_recruit_company_tv_street);
		mEtAddress = (DeleteEditText) findViewById(R.id.release_recruit_company_et_address);
		mEtProfile = (DeleteEditText) findViewById(R.id.release_recruit_company_et_profile);
		mBtnVoice = (Button) findViewById(R.id.release_recruit_company_btn_voice);
		mGvDisplay = (GridView) findViewById(R.id.release_recruit_company_gv_display);
	}

	@Override
	public void initEvents() {
		mLayoutArea.setOnClickListener(this);
		mLayoutStreet.setOnClickListener(this);
		mBtnVoice.setOnClickListener(this);

		mEtName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into mSearchCompanies, and the range check skips
				// ids outside the current list.
				int index = (int) id;
				if (index >= 0 && index < mSearchCompanies.size()) {
					SearchCompany company = mSearchCompanies.get(index);
					mId = company.getId();
					mName = company.getName();
					mProviceId = company.getProviceId();
					mProviceName = company.getProviceName();
					mCityId = company.getCityId();
					mCityName = company.getCityName();
					mAreaId = company.getAreaId();
					mAreaName = company.getAreaName();
					mStreetId = company.getStreetId();
					mStreetName = company.getStreetName();
					mAddress = company.getAddress();
					mContent = company.getContent();
					// Rebuilds the photos from the chosen company. Each image goes to the front,
					// so images A, B give [B, A, Add].
					mPhotos.clear();
					mPaths.clear();
					mPhotos.add("Add");
					for (CompanyImage image : company.getImages()) {
						mPhotos.add(0, image.getUrl());
						mPaths.put(image.getUrl(), image.getPath());
					}
					// Builds "province-city-area" from the non-empty parts and drops the trailing
					// dash: only province P and city C gives "P-C-", which becomes "P-C". If every
					// part is empty, the text stays empty.
					StringBuffer area = new StringBuffer();
					if (!EmptyUtil.isEmpty(mProviceName)) {
						area.append(mProviceName).append("-");
					}
					if (!EmptyUtil.isEmpty(mCityName)) {
						area.append(mCityName).append("-");
					}
					if (!EmptyUtil.isEmpty(mAreaName)) {
						area.append(mAreaName).append("-");
					}
					if (area.length() > 0) {
						area.deleteCharAt(area.length() - 1);
					}
					mTvArea.setText(area);
					mTvStreet.setText(mStreetName);
					mEtAddress.setText(mAddress);
					mEtProfile.setText(mContent);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		// Every text change, including setText from init(), runs searchCompany(), which does the
		// filtering.
		mEtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				searchCompany();
			}
		});
	}

	@Override
	public void initContent() {
		mPhotos = new ArrayList<String>();
		mPhotos.add("Add");
		// The adapter gets this step, and the grid reads the shared mPhotos list, so changes to
		// the list only show after notifyDataSetChanged().
		mAdapter = new ReleaseRecruitCompanyAdapter(mContext, this, mPhotos);
		mGvDisplay.setAdapter(mAdapter);

		// Wraps mSearchCompanyNames, which searchCompany() clears and refills.
		mSearchCompanyAdapter = new SearchCompanyAdapter<String>(mContext,
				R.layout.listitem_search_company, mSearchCompanyNames);
		mEtName.setAdapter(mSearchCompanyAdapter);
	}

	@Override
	public void previous() {
		mOnPreviousListener.onPrevious();
	}

	@Override
	public void next() {
		// Type 0 creates the company on the server and only moves on after a successful response;
		// other types only validate locally.
		if (mActivity.getType() == 0) {
			addCompany();
		} else {
			if (check()) {
				mOnNextListener.onNext();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Request codes 0 (region) and 1 (street) match the cases in onActivityResult.
		if (v.getId() == R.id.release_recruit_company_layout_area) {
			Intent intent = new Intent(mContext, CitysActivity.class);
			mActivity.startActivityForResult(intent, 0);
		}
		if (v.getId() == R.id.release_recruit_company_layout_street) {
			// The street list is loaded for an area id, so a region must be chosen first.
			if (mAreaId == 0) {
				Toast.makeText(mContext, "请选择区域", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(mContext, StreetActivity.class);
			intent.putExtra("id", mAreaId);
			mActivity.startActivityForResult(intent, 1);
		}
		if (v.getId() == R.id.release_recruit_company_btn_voice) {
			mActivity.startVoice(mEtProfile);
		}
	}

	/**
	 * Fills the step from an existing company. getPhotos() and getPhotoUrls() are read by the same
	 * index, so the URL list must be at least as long as the path list.
	 */
	public void init(CompanyInfo mCompanyInfo) {
		mId = mCompanyInfo.getId();
		mName = mCompanyInfo.getName();
		mProviceId = mCompanyInfo.getProviceId();
		mProviceName = mCompanyInfo.getProviceName();
		mCityId = mCompanyInfo.getCityId();
		mCityName = mCompanyInfo.getCityName();
		mAreaId = mCompanyInfo.getAreaId();
		mAreaName = mCompanyInfo.getAreaName();
		mStreetId = mCompanyInfo.getStreetId();
		mStreetName = mCompanyInfo.getStreetName();
		mAddress = mCompanyInfo.getAddress();
		mContent = mCompanyInfo.getContent();

		mPhotos.clear();
		mPhotos.add("Add");
		for (int i = 0; i < mCompanyInfo.getPhotos().size(); i++) {
			mPhotos.add(0, mCompanyInfo.getPhotoUrls().get(i));
			mPaths.put(mCompanyInfo.getPhotoUrls().get(i),
					mCompanyInfo.getPhotos().get(i));
		}

		// This fires the TextWatcher, so a search for this name starts unless it matches the last
		// query.
		mEtName.setText(mName);
		StringBuffer area = new StringBuffer();
		if (!EmptyUtil.isEmpty(mProviceName)) {
			area.append(mProviceName).append("-");
		}
		if (!EmptyUtil.isEmpty(mCityName)) {
			area.append(mCityName).append("-");
		}
		if (!EmptyUtil.isEmpty(mAreaName)) {
			area.append(mAreaName).append("-");
		}
		if (area.length() > 0) {
			area.deleteCharAt(area.length() - 1);
		}
		mTvArea.setText(area);

		mTvStreet.setText(mStreetName);
		mEtAddress.setText(mAddress);
		mEtProfile.setText(mContent);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the three text fields into the members, then tests them in order. The first failure
	 * shows a toast and returns false. On success it joins the mPaths values: paths a.jpg and
	 * b.jpg give "a.jpg,b.jpg", in HashMap iteration order, which is not fixed.
	 */
	private boolean check() {
		mName = mEtName.getText().toString().trim();
		mAddress = mEtAddress.getText().toString().trim();
		mContent = mEtProfile.getText().toString().trim();

		if (EmptyUtil.isEmpty(mName)) {
			Toast.makeText(mContext, "请填写企业名称", Toast.LENGTH_SHORT).show();
		} else if (mProviceId == 0 && mCityId == 0 && mAreaId == 0) {
			Toast.makeText(mContext, "请选择所在区域", Toast.LENGTH_SHORT).show();
		} else if (EmptyUtil.isEmpty(mAddress)) {
			Toast.makeText(mContext, "请填写具体地址", Toast.LENGTH_SHORT).show();
		} else if (EmptyUtil.isEmpty(mContent)) {
			Toast.makeText(mContext, "请填写企业简介", Toast.LENGTH_SHORT).show();
		} else {
			if (mPaths.size() < 1) {
				Toast.makeText(mContext, "请添加企业图片", Toast.LENGTH_SHORT).show();
			} else {
				StringBuffer buffer = new StringBuffer();
				for (String path : mPaths.values()) {
					buffer.append(path).append(",");
				}
				if (buffer.length() > 0) {
					buffer.deleteCharAt(buffer.length() - 1);
				}
				mImages = buffer.toString();
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加图片
	 */
	public void addPhoto() {
		// For the camera, the file name is the MD5 of the current millis with no extension, and
		// the camera result reads mPhotoPath + mPhotoName.
		PhotoDialog dialog = new PhotoDialog(mContext);
		dialog.setOnPhotoClickListener(new PhotoDialog.OnPhotoClickListener() {
			@Override
			public void onClick(PhotoDialog.Type type) {
				switch (type) {
				case CAMERA:
					mPhotoPath = Constants.EXTERNAL_PHOTO_PATH;
					mPhotoName = EncryptUtil.getMD5(System
							.currentTimeMillis() + "");
					PhotoUtil.intentToCamera(mContext, mPhotoPath, mPhotoName);
					break;
				case ALBUM:
					PhotoUtil.intentToAlbum(mContext);
					break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * 移除图片
	 * 
	 * @param path
	 */
	public void removePhoto(String path) {
		// Takes the display URL, the key shared by the grid list and the path map, and removes it
		// from both.
		mPhotos.remove(path);
		mPaths.remove(path);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Codes 0 and 1 come from onClick. Codes 1001, 1002 and 1003 are handled by the PhotoUtil
	 * album, camera and crop result methods. Only those three set result.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PhotoUtil.ActivityResult result = null;
		switch (requestCode) {
		case 0:// 选取区域
			if (resultCode == Activity.RESULT_OK) {
				// The ids arrive as strings, and a missing or non-numeric extra makes parseInt
				// throw.
				mProviceId = Integer.parseInt(data.getStringExtra("p_code"));
				mCityId = Integer.parseInt(data.getStringExtra("c_code"));
				mAreaId = Integer.parseInt(data.getStringExtra("area_code"));
				mTvArea.setText(data.getStringExtra("name"));

				// The old street belonged to the previous area, so it is cleared.
				mStreetId = 0;
				mStreetName = null;
				mTvStreet.setText(null);
			}
			break;
		case 1:// 选取街道
			if (resultCode == Activity.RESULT_OK) {
				// A missing extra gives 0, so addCompany() then sends the area id instead.
				mStreetId = data.getIntExtra("id", 0);
				mStreetName = data.getStringExtra("name");
				mTvStreet.setText(mStreetName);
			}
			break;
		case 1001:
			result = PhotoUtil.onAlbumResult(mActivity, requestCode,
					resultCode, data);
			break;
		case 1002:
			result = PhotoUtil.onCameraResult(mActivity, requestCode,
					resultCode, data, mPhotoPath + mPhotoName);
			break;
		case 1003:
			result = PhotoUtil.onCropResult(mActivity, requestCode, resultCode,
					data);
			break;
		}

		if (result != null) {
			switch (result.getResult()) {
			case ERROR:
				Toast.makeText(mContext, "获取图片返回出错", Toast.LENGTH_SHORT).show();
				break;
			case NO_DATA:
				Toast.makeText(mContext, "未找到此图片资源", Toast.LENGTH_SHORT).show();
				break;
			case CANCEL:
				Toast.makeText(mContext, "用户取消", Toast.LENGTH_SHORT).show();
				break;
			case SD_UNAVAILABLE:
				Toast.makeText(mContext, "SD卡当前不可用", Toast.LENGTH_SHORT).show();
				break;
			case NO_PERMISSION:
				Toast.makeText(mContext, "缺少SD卡访问权限", Toast.LENGTH_SHORT)
						.show();
				break;
			case SUCCESS:
				// Only album and camera successes go on. A crop success (1003) does nothing here.
				switch (requestCode) {
				case 1001:
				case 1002:
					// 获取保存路径
					mPhotoLocalPath = result.getData().getString("_path");
					Bitmap bitmap = decodeAndResizeFile(new File(
							mPhotoLocalPath));
					// This break only leaves the inner switch; the outer case then ends.
					if (bitmap == null) {
						Toast.makeText(mContext, "获取图片返回出错", Toast.LENGTH_SHORT).show();
						break;
					}

					// The shrunk bitmap is saved as a new file named by MD5 plus ".jpg" at JPEG
					// quality 80. This replaces mPhotoPath and mPhotoName, and only this copy is
					// uploaded.
					mPhotoPath = Constants.EXTERNAL_PHOTO_PATH;
					mPhotoName = EncryptUtil
							.getMD5(System.currentTimeMillis() + "") + ".jpg";
					FileUtil.createDirFile(mContext, mPhotoPath);
					FileUtil.createNewFile(mContext, mPhotoPath + mPhotoName);
					mPhotoLocalPath = mPhotoPath + mPhotoName;
					ImageUtil.saveBitmapToLocation(mContext, bitmap,
							mPhotoLocalPath, Bitmap.CompressFormat.JPEG, 80);

					uploadImage(mPhotoLocalPath);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Picks a subsampling factor from the file size and decodes. It returns null if any exception
	 * occurs or BitmapFactory cannot decode the file, and the stream is closed in finally.
	 */
	private Bitmap decodeAndResizeFile(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			if (in != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				// Whole-number KB from long division: a 1023-byte file gives 0, which fails the
				// first test and gets inSampleSize 6.
				double Filesize = file.length() / 1024;
				options.inSampleSize = 1;
				// For example, 800 KB gives 2, 2000 KB gives 4 (above 1536 and at most 3072), and
				// 4000 KB gives 6.
				if (Filesize > 0d && Filesize <= 500d) {
					options.inSampleSize = 1;
				} else if (Filesize > 500d && Filesize <= 1024d * 3 / 2) {
					options.inSampleSize = 2;
				} else if (Filesize > 1024d * 3 / 2 && Filesize <= 1024d * 3) {
					options.inSampleSize = 4;
				} else {
					options.inSampleSize = 6;
				}

				options.inJustDecodeBounds = false;
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Skips empty text and a repeat of the last query. The query is recorded before the request,
	 * so if that request fails, the same text is not sent again.
	 */
	private void searchCompany() {
		String content = mEtName.getText().toString().trim();
		if (!EmptyUtil.isEmpty(content)
				&& !content.equals(mLastSearchCompanyName)) {
			mLastSearchCompanyName = content;
			RequestManager.getInstance(mContext).searchCompany(content,
					new RequestCallBack<JSONObject>() {
						@Override
						public void onResult(JSONObject result) {
							// On state 1 with an items array, both suggestion lists are replaced.
							// Any other response, or an error, leaves them as they are.
							if (result.optInt("state") == 1) {
								JSONArray array = result.optJSONArray("items");
								if (array != null) {
									mSearchCompanies.clear();
									mSearchCompanyNames.clear();
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.optJSONObject(i);
										SearchCompany company = new SearchCompany();
										company.parse(object);
										mSearchCompanies.add(company);
										mSearchCompanyNames.add(company
												.getName());
										// This runs inside the loop, so while the field has focus,
										// the adapter is rebuilt and the dropdown shown once per
										// item.
										if (mEtName.hasFocus()) {
											mSearchCompanyAdapter = new SearchCompanyAdapter<String>(
													mContext,
													R.layout.listitem_search_company,
													mSearchCompanyNames);
											mEtName.setAdapter(mSearchCompanyAdapter);
											mEtName.showDropDown();
										}
									}
								}
							}
						}

						@Override
						public void onReLogin() {
							ReLogin.reLogin(mContext);
						}

						@Override
						public void onError(String error) {

						}
					});
		}
	}

	private void uploadImage(final String path) {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).uploadCompanyImage(new File(path),
				new RequestCallBack<String>() {
					@Override
					public void onResult(String result) {
						mLoadingDialog.dismiss();
						try {
							JSONObject object = new JSONObject(result);
							if (object.optInt("state") == 1) {
								String imgpath = object.optString("imgpath");
								mPaths.put("file://" + path, imgpath);
								mPhotos.add(0, "file://" + path);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							// Invalid JSON goes to the same path as a network failure, which shows
							// the upload-failed toast.
							onError(e.getMessage());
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
						Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 添加公司
	 */
	private void addCompany() {
		// Sends the street id as the location if one was chosen, otherwise the area id. On state 1
		// it keeps the returned id in mId and moves to the next step; otherwise it shows the
		// server's msg.
		if (check()) {
			mLoadingDialog.show();
			RequestManager.getInstance(mContext).addCompany(mName,
					mStreetId == 0 ? mAreaId : mStreetId, mAddress, mContent,
					mImages, new RequestCallBack<JSONObject>() {
						@Override
						public void onResult(JSONObject result) {
							mLoadingDialog.dismiss();
							if (result.optInt("state") == 1) {
								mId = result.optString("huangyeid");
								mOnNextListener.onNext();
							} else {
								Toast.makeText(mContext,
										result.optString("msg"),
										Toast.LENGTH_SHORT).show();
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
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
	}

}
