/*
 * Adds a two-line buy-pro button with an upgrade icon to the inherited about screen, and sends
 * rating to the free app's store page; tapping the button opens the purchase flow.
 */
package com.lorvonix.batteryindicator;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvonix.tools.MarketTools;

public class AboutFreeActivity extends AboutActivity {

    @Override
    protected void addAdditionalControls() {

        LinearLayout lin = (LinearLayout)findViewById(R.id.layoutContent);

        Button btnBuy = new Button(this, null, R.attr.thButton);
        btnBuy.setText(getString(R.string.about_btn_buy_pro));
        btnBuy.setLines(2);

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketTools.buy(AboutFreeActivity.this);
            }
        });

        // Borrowing the rate button's layout params gives the new button the same sizing and
        // margins.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)findViewById(R.id.btnRate).getLayoutParams();

        btnBuy.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_btn_upgrade), null,
                getResources().getDrawable(mThemeAttrs.getResourceId(38, 0)), null);
        // Index 9 places it among the existing children; addView throws if the layout holds fewer
        // than nine.
        lin.addView(btnBuy, 9, p);
    }

    @Override
    protected void rateApp() {
        MarketTools.rateFree(this);
    }
}
