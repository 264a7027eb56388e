package com.fenvatec.customrecruter.base.fragment;

import com.fenvatec.customrecruiter.base.R;
import com.don.libirary.fragment.BaseFragment;

/**
 * @declaration : 聊天记录
 * The tab of MessageActivity that holds the chat records. Its layout keeps the conversationlist
 * area for the IM service's conversation list; the IM stand-in supplies no list view of its own,
 * so the area stays empty and nothing is set up here.
 */
public class RecordMessageFragment extends BaseFragment {

	public RecordMessageFragment() {
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_record_message;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initContent() {

	}
}
