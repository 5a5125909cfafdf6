/*
 * Settings screen with a green title bar and a back button that finishes it; tapping the pay-card
 * row opens ChargeActivity. onClick picks the target screen by view id, and the balance and more
 * cases open BalanceActivity and PersonCenterActivity when a view with those ids sends its click
 * here.
 */
package com.belnovan.hbsw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class MoreActivity extends BaseTitleActivity implements View.OnClickListener {
	private RelativeLayout rl_payCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		setTitle("更多设置");
		// 0xFF33CC99 is ARGB with alpha FF, so the title bar is fully opaque.
		setTitleBackground(0xFF33CC99);
		setCustomLeftBtn(R.drawable.fanhui, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_payCard = (RelativeLayout) findViewById(R.id.rl_payCard);
		rl_payCard.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_payCard:
			startActivity(new Intent(this, ChargeActivity.class));
			break;
		case R.id.balance:
			startActivity(new Intent(this, BalanceActivity.class));
			break;
		case R.id.more:
			startActivity(new Intent(this, PersonCenterActivity.class));
			break;
		default:
			break;
		}
	}
}
