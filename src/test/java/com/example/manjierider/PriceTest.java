/*
 * Robolectric tests of the withdraw screen, which a signed-in rider opens with the switch_price
 * control. They check the shown balance, then the toasts the app gives for three answers to a
 * withdrawal: success, a refusal once the balance is spent, and an HTML 502 page.
 */
package com.example.manjierider;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class PriceTest extends AppTestSupport {

    @Test
    public void riderWithdrawsHisBalanceOnce() {
        MainActivity activity = signIn("rider", "rider123");
        activity.findViewById(R.id.switch_price).performClick();
        waitFor("the withdraw screen", () -> activity.findViewById(R.id.price_remain) != null);
        // The text pins the rider's seeded balance of 128.5, so a change to the seed data breaks
        // this line first.
        assertEquals("账户余额：128.5元", ((TextView) activity.findViewById(R.id.price_remain)).getText().toString());

        activity.findViewById(R.id.price_get).performClick();
        waitFor("the withdrawal", () -> "提现成功!".equals(latestToast()));

        // the balance is gone now: the server refuses the same sum again
        activity.findViewById(R.id.price_get).performClick();
        waitFor("the refusal", () -> "提现金额超出余额".equals(latestToast()));
    }

    @Test
    public void withdrawalAnsweredByAnErrorPageToastsTheServerError() throws Exception {
        MainActivity activity = signIn("rider", "rider123");
        activity.findViewById(R.id.switch_price).performClick();
        waitFor("the withdraw screen", () -> activity.findViewById(R.id.price_remain) != null);
        // Only inside this block does withdraw/add answer with status 502 and a body that is not
        // JSON, so the app has to fall back to its generic server-data error toast.
        whileEndpointAnswers("withdraw/add", 502, "<html><body>502 Bad Gateway</body></html>", () -> {
            activity.findViewById(R.id.price_get).performClick();
            waitFor("the error", () -> "服务器返回数据错误".equals(latestToast()));
        });
    }
}
