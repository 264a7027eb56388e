package com.fenvatec.customrecruter.base.fragment;

import android.net.Uri;

import com.fenvatec.customrecruiter.base.R;
import com.don.libirary.fragment.BaseFragment;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * @declaration : 聊天记录
 * The tab of MessageActivity that holds the chat records: the IM kit's list of private
 * conversations, in the conversationlist area.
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
		ConversationListFragment fragment = new ConversationListFragment();
		fragment.setUri(Uri.parse("rong://" + mContext.getPackageName()).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
				.build());
		getChildFragmentManager().beginTransaction().add(R.id.conversationlist, fragment).commit();
	}
}
