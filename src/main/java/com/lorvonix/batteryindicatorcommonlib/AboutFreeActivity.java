/*
 * Free edition of the about screen: outside Samsung Apps builds it inserts an upgrade button that
 * opens the purchase flow, and its rate action uses the free rating path.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AboutFreeActivity extends AboutActivity {

    @Override
    protected void addAdditionalControls() {
        // Samsung Apps builds get no purchase button.
        if (ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) {

            LinearLayout lin = (LinearLayout) findViewById(R.id.layoutContent);
            Button btnBuy = new Button(this, null, R.attr.thButton);
            btnBuy.setText(getString(com.lorvonix.batteryindicator.R.string.about_btn_buy_pro));
            btnBuy.setLines(2);
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MarketTools.buy(AboutFreeActivity.this);
                }
            });
            // Reusing the rate button's layout params gives the new button the same size and
            // margins.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) (findViewById(R.id.btnRate).getLayoutParams());
            btnBuy.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_btn_upgrade),
                    null,
                    getResources().getDrawable(mThemeAttrs.getResourceId(38, 0)),
                    null);
            // Index 6 places it among the existing children of layoutContent, so the layout must
            // already hold at least six views.
            lin.addView(btnBuy, 6, p);
        }
    }
    
    @Override
    protected void rateApp() {
        MarketTools.rateFree(this);
    }
    
}
