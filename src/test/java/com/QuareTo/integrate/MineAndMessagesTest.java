package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.click;
import static com.QuareTo.integrate.AppRule.type;
import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.MsgActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.activity.TodoListActivity;
import com.QuareTo.integrate.bean.MessageMainBean;
import com.QuareTo.integrate.common.RestfulApiPostMsgUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.ZlCommonWebViewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MineAndMessagesTest {
    @Rule
    public AppRule app = new AppRule();

    @Before
    public void signIn() {
        // the legacy gateway's requests carry the device id
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MaintainDataUtil.getInstance("user").putString("last_userId", "U1001");
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.edt_username, "zhangsan");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        waitFor(() -> "yes".equals(MaintainDataUtil.getInstance("user").getString("isLogin", "")));
    }

    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    private JsonObject seedMessage(String id) {
        for (JsonElement message : app.backEnd.seed.getAsJsonArray("messages")) {
            if (id.equals(message.getAsJsonObject().get("messageId").getAsString())) return message.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    @Test
    public void todoListFromTheServerOpensAnItemsPage() {
        Activity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();
        TextView title = todo.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().toString().equals("待办事项(2)"));
        RecyclerView list = todo.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("工单SO20002待您派工", ((TextView) second.itemView.findViewById(R.id.tv_title)).getText().toString());
        second.itemView.performClick();
        Intent page = nextStarted(todo);
        assertEquals(ZlCommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("dispatchDetail", page.getStringExtra("pageName"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://crm.example/crm-web/approve/SO20001", nextStarted(todo).getStringExtra("url"));
    }

    @Test
    public void messageCentreListsTheUsersMessagesAndOpeningOneMarksItDeleted() {
        String[] reply = new String[1];
        new RestfulApiPostMsgUtil(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.what + ":" + msg.obj;
            }
        }).start();
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].startsWith("0:"));
        JsonObject data = JsonParser.parseString(reply[0].substring(2)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(3, data.getAsJsonArray("list").size());

        ArrayList<MessageMainBean> messages = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("list")) {
            JsonObject m = element.getAsJsonObject();
            MessageMainBean bean = new MessageMainBean();
            bean.setMessageId(m.get("messageId").getAsString());
            bean.setMessageRelationId(m.get("messageRelationId").getAsString());
            bean.setMessageType(m.get("messageType").getAsString());
            bean.setPageDetail(m.get("pageDetail").getAsString());
            bean.setModuleName(m.get("moduleName").getAsString());
            bean.setMessageContent(m.get("messageContent").getAsString());
            bean.setOrType(m.get("orType").getAsString());
            messages.add(bean);
        }
        Activity msg = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("messageMainBeanList", messages))
                .setup().get();
        ListView list = msg.findViewById(R.id.msg_list_view);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0); // M1001, type A: deleted on the server, then opened
        waitFor(() -> seedMessage("M1001").has("deleted"));
        Intent page = nextStarted(msg);
        assertEquals(ZlCommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://crm.example/crm-web/approve/SO20001", page.getStringExtra("url"));
        assertEquals("SO20001", MainFragmentActivity.sParams.id);
        assertEquals("ZHD1", MainFragmentActivity.sParams.processType);
        assertEquals("AS", MainFragmentActivity.sParams.objectType);

        list.performItemClick(null, 1, 1); // M1002, type B: opened as a local page, kept
        assertEquals("dispatchDetail", nextStarted(msg).getStringExtra("pageName"));
        assertTrue(!seedMessage("M1002").has("deleted"));
    }
}
