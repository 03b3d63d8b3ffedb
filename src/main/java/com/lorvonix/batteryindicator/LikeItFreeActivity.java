/*
 * Adapts the inherited like-it screen to the free edition. It inserts an extra upgrade button into
 * the content layout and sends rating, the web download link and the translation screen to their
 * free-edition targets.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvonix.tools.MarketTools;

public class LikeItFreeActivity extends LikeItActivity {

    @Override
    protected void addAdditionalControls() {
        LinearLayout lin = (LinearLayout)findViewById(R.id.layoutContent);
        
        // Built from the theme's button style attribute so it looks like the buttons already in
        // the layout.
        Button btnBuy = new Button(this, null, R.attr.thButton);
        {
            btnBuy.setText(getString(R.string.like_it_btn_upgrade));
            btnBuy.setLines(2);
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketTools.buy(LikeItFreeActivity.this);
                }
            });
            // Reuses the rate button's layout params, so the upgrade button gets the same size and
            // margins.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)findViewById(R.id.btnRate).getLayoutParams();
            // Upgrade icon on the left, and on the right the drawable the theme stores at index 38
            // of mThemeAttrs, falling back to id 0.
            btnBuy.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_btn_upgrade), null,
                    getResources().getDrawable(mThemeAttrs.getResourceId(38, 0)), null);
            
            // Inserted at child index 8 of layoutContent, so the layout must already hold at least
            // 8 children or addView throws.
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
    
    @Override
    public void showTranslate(View view) {
        Intent i = new Intent(this, TranslationsFreeActivity.class);
        startActivity(i);
    }
}
