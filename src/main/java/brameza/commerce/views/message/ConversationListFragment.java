/*
 * Conversation list backed by the Hyphenate chat SDK, showing only conversations that have
 * messages, newest first. Tapping a row opens ChatActivity with the peer id, plus chatType 3 for
 * chat rooms and 2 for other groups. The SDK's connection callbacks post a code to a Handler,
 * which shows or hides the error banner. The connection listener added in setUpView is removed in
 * onDestroy.
 */
package brameza.commerce.views.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import brameza.commerce.R;
import brameza.hyphenate.easeui.ui.EaseBaseFragment;
import brameza.hyphenate.easeui.ui.EaseConversationListFragment;
import brameza.hyphenate.easeui.widget.EaseConversationList;

public class ConversationListFragment extends EaseBaseFragment implements View.OnClickListener {
     private EaseConversationList conversationList;
     private FrameLayout errorLayout;
     private List<EMConversation> conversations = new ArrayList<EMConversation>();
     private EaseConversationListFragment.EaseConversationListItemClickListener itemClickListener;
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);

     }

     @Override
     protected void initView() {
          inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          conversationList = (EaseConversationList) getView().findViewById(R.id.list);
          errorLayout = (FrameLayout) getView().findViewById(R.id.fl_error_item);
     }



     @Override
     protected void setUpView() {
          // Handler message 2 refills this same list object instead of replacing it, then asks the
          // view to refresh.
          conversations.addAll(loadConversations());
          conversationList.init(conversations);

          if (itemClickListener != null) {
               conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                         EMConversation conversation = conversationList.getItem(position);
                         itemClickListener.onListItemClicked(conversation);
                    }
               });
          }
          EMClient.getInstance().addConnectionListener(connectionListener);
          conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EMConversation conversation = conversationList.getItem(position);
                    String username = conversation.getUserName();
                    // A conversation whose id is the logged-in user only shows a toast.
                    if (username.equals(EMClient.getInstance().getCurrentUser()))
                         Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    else {
                         Intent intent;
                         // A one-to-one chat puts no chatType extra, so ChatActivity uses its own
                         // default.
                         if (conversation.isGroup()) {
                              if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {

                                   intent = new Intent(getActivity(), ChatActivity.class);
                                   intent.putExtra("chatType", 3);
                              } else {
                                   intent = new Intent(getActivity(), ChatActivity.class);
                                   intent.putExtra("chatType", 2);
                              }
                         } else {
                              intent = new Intent(getActivity(), ChatActivity.class);
                         }
                         intent.putExtra("userId", username);
                         startActivity(intent);
                    }
               }
          });

     }

     protected EMConnectionListener connectionListener = new EMConnectionListener() {

          @Override
          public void onDisconnected(int error) {
               // Disconnect codes 206 and 207 leave the banner hidden; any other code shows it.
               if (error != 207 && error != 206) {
                    handler.sendEmptyMessage(0);
               }
          }

          @Override
          public void onConnected() {
               handler.sendEmptyMessage(1);
          }
     };

     /**
      * The Handler is bound to the looper of the thread that constructs this fragment, so banner
      * and list changes posted from SDK callbacks run on that thread. Code 0 shows the banner and
      * code 1 hides it.
      */
     protected Handler handler = new Handler()        {
          @Override
          public void handleMessage(Message msg) {
               switch (msg.what) {
                    case 0:
                         showErrorView();
                         break;
                    case 1:
                         hideErrorView();
                         break;
                    case 2: {
                         conversations.clear();
                         conversations.addAll(loadConversations());
                         conversationList.refresh();
                         break;
                    }
                    default:
                         break;
               }
          }
     };

     protected void hideErrorView() {
          errorLayout.setVisibility(View.GONE);

     }

     protected void showErrorView() {
          errorLayout.setVisibility(View.VISIBLE);

     }

     /**
      * Each conversation is paired with its last message time taken once, so sorting compares
      * fixed snapshots.
      */
     protected List<EMConversation> loadConversations() {
          Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
          List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
          // The SDK's map stays locked while it is iterated, and only conversations with at least
          // one message are kept, so getLastMessage has a message to return.
          synchronized (conversations) {
               for (EMConversation conversation : conversations.values()) {
                    if (conversation.getAllMessages().size() != 0) {
                         sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
               }
          }
          // If sorting throws, the error is printed and the conversations are returned in map
          // order.
          try {
               sortConversationsByTime(sortList);
          } catch (Exception e) {
               e.printStackTrace();
          }

          List<EMConversation> list = new ArrayList<EMConversation>();
          for (Pair<Long, EMConversation> sortItem : sortList) {
               list.add(sortItem.second);
          }
          return list;
     }

     private void sortConversationsByTime(List<Pair<Long, EMConversation>> conversationList) {
          Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
               @Override
               public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {

                    // The values are compared with longValue because == on two Long objects
                    // compares references. Larger times sort first: times 100 and 200 come out as
                    // 200 then 100.
                    if (con1.first.longValue() == con2.first.longValue()) {
                         return 0;
                    } else if (con2.first > con1.first) {
                         return 1;
                    } else {
                         return -1;
                    }
               }

          });
     }

     @Override
     protected void hideSoftKeyboard() {
          // Depends on inputMethodManager from initView, and only acts when the window's soft
          // input is not already hidden and some view has focus.
          if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
               if (getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                               InputMethodManager.HIDE_NOT_ALWAYS);
          }
     }

     @Override
     public void onClick(View v) {
     }

     @Override
     public void onDestroy() {
          super.onDestroy();
          // Without this removal the SDK would keep posting to this destroyed fragment's handler.
          EMClient.getInstance().removeConnectionListener(connectionListener);
     }

}
