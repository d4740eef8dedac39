/*
 * Shows an about screen. On creation it inflates the layout and fills the version text from
 * AppConfig. When PluginHost holds a plugin, it also shows that plugin's version code; otherwise
 * it hides the plugin row. The toolbar's back image finishes the activity.
 */
package com.belnetia.wsapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.engine.PluginHost;
import app.util.AppConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    //显示版本信息
    private void showVersionInfo() {
        TextView tv = (TextView) findViewById(R.id.tv_version);
        // The version name gets a "V" prefix, so 1.2.0 becomes "V1.2.0" before the label text is
        // put in front of it.
        String version = "V" + AppConfig.getVersionName(this);
        tv.setText("版本：" + version);
        TextView plugin = (TextView) findViewById(R.id.tv_plugin);
        if (PluginHost.getInstance().getPlugin()!=null)
            plugin.setText("内核：" + PluginHost.getInstance().getPlugin().getVersionCode());
        else {
            plugin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    private void closeActivity(View v) {
        finish();
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.about));
        setLeftImage(R.drawable.btn_back, 0, this::closeActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showVersionInfo runs, because its findViewById calls look
        // up views from this layout.
        setContentView(R.layout.activity_about);
        showVersionInfo();
    }
}
