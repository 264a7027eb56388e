/*
 * Renders a person's event timeline. The first row gets the highlighted point icon. Each row
 * splits its date into a first line and a second line, and shows a description built as coloured
 * HTML from the event's type code. getText picks the HTML template and fills in the service name,
 * company, source, times or description, and Html.fromHtml turns the string into styled text for
 * the content view.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Dynamic;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.List;

public class PeopleDetailDynamicAdapter extends BaseAdapter<Dynamic> {

	public PeopleDetailDynamicAdapter(Context context, List<Dynamic> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_people_detail_dynamic;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			Dynamic entity, int position) {
		TextView mTvTime = get(convertView, R.id.listitem_people_detail_dynamic_tv_time);
		ImageView mIvPoint = get(convertView, R.id.listitem_people_detail_dynamic_iv_point);
		TextView mTvContent = get(convertView, R.id.listitem_people_detail_dynamic_tv_content);
		// The else branch matters because row views are recycled; without it a reused first-row
		// view would keep the highlighted icon.
		if (position == 0) {
			mIvPoint.setImageResource(R.drawable.ic_dynamic_ponit_selected);
		}
		else {
			mIvPoint.setImageResource(R.drawable.ic_dynamic_ponit_normal);
		}
		// A time with three dash-separated parts "A-B-C" shows "A" on one line and "B-C" below. A
		// null time, or one with fewer than three parts, throws, and the catch blanks the field.
		try {
			String[] date = entity.getTime().split("-");
			mTvTime.setText(date[0] + "\n" + date[1] + "-" + date[2]);
		} catch (Exception e) {
			mTvTime.setText(null);
		}
		mTvContent.setText(getText(entity));

	}
	
	/**
	 * Accent colour marks the verbs and dark grey marks names and times. Type codes 1–5 and 7–14
	 * each have a template; any other code, 6 included, yields the plain "无状态".
	 */
	private Spanned getText(Dynamic entity){
		String text = "";
		switch (entity.getType()) {
		case 1:
			text = "<font  color='#00ADEB'>在</font> <font color='#333333'>" + entity.getServiceName() + "</font> <font color ='#00ADEB'>登记</font>";
			break;
		case 2:
			text = "<font  color='#00ADEB'>在</font> <font color='#333333'>" + entity.getServiceName() + "</font> <font color ='#00ADEB'>报名到</font><font color = '#333333'> " + entity.getCompany() + "</font>";
			break;
		case 3:
			text = "<font  color='#00ADEB'>在</font> <font color='#333333'>" + entity.getServiceName() + "</font> <font color ='#00ADEB'>转报名到</font><font color = '#333333'> " + entity.getCompany() + "</font>";
			break;
		case 4:
			// The join time falls back to the event time when getInTime is empty, so the
			// parenthesis always carries some time.
			text = "<font  color='#00ADEB'>从</font> <font color='#333333'>" + entity.getServiceName() + "</font>" + " "
					+ "<font color ='#00ADEB'>" + "入职到" +"</font>" + "<font color = '#333333'>" + " " + entity.getCompany() +"(入职时间" + (EmptyUtil.isEmpty(entity.getInTime())?entity.getTime():entity.getInTime()) + ")" +"</font>";
			break;
		case 5:
			// As with joining, an empty getOutTime is replaced by the event time.
			text = "<font  color='#00ADEB'>从</font> <font color='#333333'>" + entity.getCompany() + "</font>" + " "
					+ "<font color ='#00ADEB'>" +"离职" +"</font>" + " <font color='#333333'>" + "(离职时间" + (EmptyUtil.isEmpty(entity.getOutTime())?entity.getTime():entity.getOutTime()) + ")" +"</font>";
			break;
		case 7:
			text = "<font  color='#00ADEB'>在</font> <font color='#333333'>" + entity.getCompany() + "</font> <font color ='#00ADEB'>面试通过</font>";
			break;
		case 8:
			text = "<font  color='#00ADEB'>在</font> <font color='#333333'>" + entity.getCompany() + "</font> <font color ='#00ADEB'>面试未通过</font>";
			break;
		case 9:
			text = "<font  color='#00ADEB'>未参加</font>  <font color='#333333'>" + entity.getCompany() + "</font> <font color ='#00ADEB'>的面试</font>";
			break;
		case 10:
			text = "<font  color='#00ADEB'>在</font> <font color='#333333'>" + entity.getCompany() + "</font> <font color ='#00ADEB'>入职失败</font>";
			// The reason suffix is appended only for a non-empty description, so there is no
			// dangling "原因:" label.
			if (!EmptyUtil.isEmpty(entity.getDescription())) {
				text += " <font color='#333333'>原因:</font><font color ='#00ADEB'>" + entity.getDescription() + "</font>" ;
			}
			break;
		case 11:
			text = "<font  color='#00ADEB'>不符合</font> <font color='#333333'>" + entity.getCompany() + "</font> <font color ='#00ADEB'>招聘条件</font>";
			break;
		case 12:
			// Unlike types 2 and 3, this template names getSource rather than the service name as
			// the place of enrolment.
			text = "<font  color='#00ADEB'>在</font> <font color='#333333'>" + entity.getSource() + "</font> <font color ='#00ADEB'>报名到</font><font color = '#333333'> " + entity.getCompany() + "</font>";
			break;
		case 13:
			text = "<font  color='#00ADEB'>在</font> <font color='#333333'>" +entity.getServiceName() + " 通过推广途径</font> <font color ='#00ADEB'>登记</font>";
			break;
		case 14:
			text = "<font  color='#00ADEB'>从</font> <font color='#333333'>" + entity.getCompany() + "</font> <font color ='#00ADEB'>取消报名</font> <font color='#333333'>";
			// Same optional reason suffix as type 10.
			if (!EmptyUtil.isEmpty(entity.getDescription())) {
				text += " <font color='#333333'>原因:</font><font color ='#00ADEB'>" + entity.getDescription() + "</font>" ;
			}
			break;
		default:
			text = "无状态";
			break;
		}
		// The string goes through Html.fromHtml as is, so the font tags become colour spans in the
		// TextView.
		return Html.fromHtml(text);
	}

}
