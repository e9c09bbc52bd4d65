/*
 * Saves a chosen value under "SP_DEBUGURL" in the "SP_USER_DATA" preferences, and getSPF reads it
 * back with an empty default. The spinner choice is written first: position 0 ("release") stores
 * an empty string, and any other position stores its name plus a dot, such as "test.". A non-empty
 * text field then overwrites that value under the same key, and the toast says the change applies
 * after a restart.
 */
package com.privedex.didadifm.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.privedex.didadifm.R;
import com.umeng.analytics.MobclickAgent;

public class DebugActivity extends BaseActivity implements View.OnClickListener {
    private Spinner drop_debugUrl;
    private EditText debug_addr;
    private Button debug_submit;
    private String[] mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // Spinner positions index this array, so its order decides which entry maps to the empty
        // string at position 0.
        mItems = new String[]{"release","test","dev","rc"};
        initView();
        initData();
    }

    @Override
    public void initView() {
        drop_debugUrl = (Spinner) findViewById(R.id.drop_debugUrl);
        debug_addr = (EditText) findViewById(R.id.debug_addr);
        debug_submit = (Button) findViewById(R.id.debug_submit);

        debug_submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                mItems );
        drop_debugUrl.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.debug_submit://暂存spf。重启应用生效
                if(drop_debugUrl.getSelectedItemPosition() == 0){
                    saveSPF("",this);
                }else{
                    saveSPF( mItems[drop_debugUrl.getSelectedItemPosition()] + ".",this);
                }
                // The typed address wins over the spinner because it is written second under the
                // same key.
                if(!TextUtils.isEmpty(debug_addr.getText().toString())){
                    saveSPF(debug_addr.getText().toString(),this);
                }
                Toast.makeText(this,"重启app生效",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // 存储值
    public static void saveSPF(String url,Context ctx) {
        SharedPreferences sharedPreferences =  ctx.getSharedPreferences("SP_USER_DATA",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString( "SP_DEBUGURL",  url);
        // commit writes synchronously, so the value is stored before the toast appears.
        editor.commit();
    }
    // 获取值
    public static String getSPF(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SP_USER_DATA",
                MODE_PRIVATE);
        // Returns an empty string when nothing has been saved, the same value that spinner
        // position 0 stores.
        return sharedPreferences.getString("SP_DEBUGURL", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DebugActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DebugActivity");
    }
}
