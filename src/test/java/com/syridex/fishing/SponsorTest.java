/*
 * Tests how MainActivity handles the sponsor service, with canned answers given through
 * answerForTests. Unregistered users see the footer and are verified on the first launch and every
 * third after it. Registered or paid answers hide the footer and stop verification. Each service
 * error disables the manager until a time that depends on the error. State lives in the
 * AppOnsorSettings and ApponsorManager preferences, which the tests clear between cases.
 */
package com.syridex.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.content.SharedPreferences;
import android.view.View;

import com.bitforce.apponsor.client.lib.ApponsorManager;
import com.bitforce.apponsor.client.lib.ResponseEvent;
import com.bitforce.apponsor.client.lib.exceptions.CountryNotAllowedException;
import com.bitforce.apponsor.client.lib.exceptions.DoRequestException;
import com.bitforce.apponsor.client.lib.exceptions.MissingPermissionException;
import com.bitforce.apponsor.client.lib.exceptions.NoSponsorFoundException;
import com.bitforce.apponsor.client.lib.messages.Payment;
import com.bitforce.apponsor.client.lib.messages.RegistrationResponse;
import com.bitforce.apponsor.client.lib.messages.RegistrationState;
import com.bitforce.apponsor.client.lib.messages.State;
import com.bitforce.apponsor.client.lib.messages.StateResponse;

public class SponsorTest extends AppTest {

	@After
	public void forgetAnswer() {
		// Resets the canned answer so the next test starts without one.
		ApponsorManager.answerForTests(null);
	}

	static SharedPreferences preferences(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Launches the app and tells whether it asked the sponsor service to verify. */
	static boolean launchVerifies(int footerVisibility) {
		// Cleared first so the verify check sees only this launch's log.
		ShadowLog.clear();
		MainActivity activity = launch(null);
		assertEquals(footerVisibility, activity.footerR.getVisibility());
		return logs("ApponsorManager").contains("verify");
	}

	@Test
	public void unregisteredLaunchesShowTheFooterAndVerifyEveryThirdTime() {
		// Expected: the first and fourth launches verify and the two between do not, with the
		// footer visible each time.
		assertEquals(List.of(true, false, false, true), List.of(launchVerifies(View.VISIBLE),
				launchVerifies(View.VISIBLE), launchVerifies(View.VISIBLE), launchVerifies(View.VISIBLE)));
	}

	@Test
	public void registeredOrPaidAnswersHideTheFooterForGood() {
		for (ResponseEvent answer : List.of(
				new ResponseEvent(3, new RegistrationResponse(RegistrationState.REGISTERED, Payment.NOT_PAYED)),
				new ResponseEvent(3, new RegistrationResponse(RegistrationState.SUCCESSFUL, Payment.NOT_PAYED)),
				new ResponseEvent(0, new StateResponse(State.REGISTERED, Payment.NOT_PAYED)),
				new ResponseEvent(0, new StateResponse(State.UNKNOWN, Payment.PAYED)))) {
			// Each answer starts from cleared settings, so each sees a first launch.
			preferences("AppOnsorSettings").edit().clear().commit();
			ApponsorManager.answerForTests(answer);

			// The launch that gets the answer still verifies but already hides the footer; it
			// stores isRegisteredUser, and the next launch neither verifies nor shows the footer.
			assertTrue(launchVerifies(View.GONE));
			assertTrue(preferences("AppOnsorSettings").getBoolean("isRegisteredUser", false));
			assertEquals(false, launchVerifies(View.GONE));
		}
	}

	@Test
	public void serviceErrorsDisableTheManagerForAWhile() {
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, 1);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		Object[][] cases = {
				{ new CountryNotAllowedException(), month.getTimeInMillis() },
				{ new DoRequestException(), day.getTimeInMillis() },
				{ new NoSponsorFoundException(), day.getTimeInMillis() },
				{ new MissingPermissionException(), Long.MAX_VALUE } };
		for (Object[] error : cases) {
			preferences("AppOnsorSettings").edit().clear().commit();
			ApponsorManager.answerForTests(new ResponseEvent((Exception) error[0]));
			launch(null);

			long until = preferences("ApponsorManager").getLong("disabledUntil", 0);
			// Expected disable times are a month ahead for a country not allowed, a day ahead for
			// a failed request or no sponsor, and Long.MAX_VALUE for a missing permission, each
			// within 60000 ms.
			assertEquals(error[0].getClass().getSimpleName(), (Long) error[1], until, 60000);
			assertTrue(ApponsorManager.getInstance().isManagerDisabled());
			preferences("ApponsorManager").edit().clear().commit();
		}
	}
}
