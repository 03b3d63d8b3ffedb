/*
 * Free edition of the "like it" screen, built like the about screen: outside Samsung Apps builds
 * it adds an upgrade button that starts the purchase flow, and rating and the download web link go
 * through the free-edition MarketTools calls.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class LikeItFreeActivity extends LikeItActivity {
    
    @Override
    protected void addAdditionalControls() {
        // Samsung Apps builds skip the upgrade button entirely.
        if (ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) {

	        LinearLayout lin = (LinearLayout) findViewById(R.id.layoutContent);
	        Button btnBuy = new Button(this, null, R.attr.thButton);
	        btnBuy.setText(getString(com.lorvonix.batteryindicator.R.string.like_it_btn_upgrade));
	        btnBuy.setLines(2);
	        btnBuy.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                MarketTools.buy(LikeItFreeActivity.this);
	            }
	        });
	        // Copying layout params from the rate button keeps both buttons sized alike.
	        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)((findViewById(R.id.btnRate)).getLayoutParams());
	        btnBuy.setCompoundDrawablesWithIntrinsicBounds(
	                getResources().getDrawable(R.drawable.ic_btn_upgrade),
	                null,
	                getResources().getDrawable(mThemeAttrs.getResourceId(38, 0)),
	                null);
	        // Inserted at child index 8, which must not exceed the number of views already in
	        // layoutContent.
	        lin.addView(btnBuy, 8, p);
        }
    }
    
    @Override
    protected void rateApp() {
        MarketTools.rateFree(this);
    }
    
    @Override
    protected String getMarketDownloadWebLink() {
        return MarketTools.getMarketWebLink(false);
    }

}
