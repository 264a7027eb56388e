// Stand-in for RongCloud IMKit's ConversationListFragment: the kit's list screen is not rebuilt; it lists a row per conversation that RongIMClient holds, newest first, of the types its uri names, with the name the UserInfoProvider gives and the last text. A tap opens that chat.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class ConversationListFragment extends ListFragment {
	private Uri mUri;
	private List<Conversation> mConversations = new ArrayList<Conversation>();

	/**
	 * rong://<package>/conversationlist?<type>=..: the conversation types to list.
	 */
	public void setUri(Uri uri) {
		mUri = uri;
	}

	@Override
	public void onResume() {
		super.onResume();
		mConversations.clear();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
			if (mUri.getQueryParameter(conversation.getConversationType().getName()) != null) {
				mConversations.add(conversation);
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", getTitle(conversation));
				row.put("text", ((TextMessage) conversation.getLatestMessage()).getContent());
				rows.add(row);
			}
		}
		setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "text" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Conversation conversation = mConversations.get(position);
		RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
				conversation.getTargetId(), getTitle(conversation));
	}

	/**
	 * The target's name, or its id when the provider knows no name.
	 */
	private String getTitle(Conversation conversation) {
		String name = RongIM.getUserInfoProvider().getUserInfo(conversation.getTargetId()).getName();
		return name == null ? conversation.getTargetId() : name;
	}
}
