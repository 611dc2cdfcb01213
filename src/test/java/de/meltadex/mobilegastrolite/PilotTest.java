package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;

public class PilotTest extends AppTestBase {

	@Test
	public void loginWithRightPasswordGoesToLevels() {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.loginForm_userPassword)).setText("1234");
		tap(login, R.id.loginForm_loginButton);
		Intent next = nextStartedActivity();
		assertEquals(LevelsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void productTappedAndSentToKitchen() {
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		Button categorie = (Button) main.findViewById(R.id.formFrame_productCategorieButton_1);
		assertEquals("Hauptgerichte", categorie.getText().toString());
		tap(categorie);
		Button product = (Button) main.findViewById(R.id.formFrame_productCategorieButton_2);
		assertEquals("Schnitzel", product.getText().toString());
		tap(product);
		List<String[]> rows = query(tempDbPath(), "SELECT tpProdName, tpProdPrice, tpTableID, tpSaldo FROM tbl_temp");
		assertEquals(1, rows.size());
		assertEquals("Schnitzel", rows.get(0)[0]);

		tap(main, R.id.formFrame_controlSaldoButton);
		String printed = printer.waitForJobs(1, 5000);
		assertTrue(printed, printed.contains("Schnitzel"));
		assertEquals("1", query(tempDbPath(), "SELECT tpSaldo FROM tbl_temp").get(0)[0]);
	}

	@Test
	public void cancelOnLoginEndsTheApp() {
		final LoginActivity login = start(LoginActivity.class, null);
		assertTrue(endsApp(new Runnable() {
			public void run() {
				tap(login, R.id.loginForm_cancelButton);
			}
		}));
	}
}
