package app.maintype;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tormedex.view.person.PersonCommon3View;

import org.junit.Test;

import start.StartWalk;

/** The personal tab, reached as the user reaches it, shows the balance the server holds for the user. */
public class PersonalTabTest extends StartWalk {

    private String wallet = "";

    @Override
    @Test
    public void walk() throws Exception {
        showEveryTab(walkToMain());
        // books.json: the user has 120 and 30 given, both in 看点.
        assertTrue(wallet, wallet.contains("120") && wallet.contains("30"));
    }

    @Override
    protected void afterTab(Activity main, int index) {
        View row = main.findViewById(com.tormedex.R.id.item_wallet_bottom);
        if (row instanceof PersonCommon3View && row.isShown()) {
            wallet = ((PersonCommon3View) row).contentView.getText().toString();
        }
    }
}
