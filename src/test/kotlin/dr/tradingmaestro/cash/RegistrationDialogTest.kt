/*
 * Checks the registration dialog that Main opens by itself soon after start. The setup boots the
 * phone with a German SIM, starts Main, lets looper time pass until the dialog shows and keeps it
 * for both tests. The first test fills the form one field at a time, checking each validation
 * toast, then sends a full form and reads the order the server recorded. The second test types
 * phone numbers and checks how the country spinner narrows to matching dial codes.
 */
package dr.tradingmaestro.cash

import android.content.Context
import android.telephony.TelephonyManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import dr.tradingmaestro.cash.main.MainFunc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RegistrationDialogTest {
    private lateinit var dialog: AlertDialog
    /**
     * Both getters look the view up again on each access, so they always read the dialog that the
     * setup stored.
     */
    private val phone get() = dialog.findViewById<EditText>(R.id.phone)!!
    private val countries get() = dialog.findViewById<Spinner>(R.id.citycode)!!

    @Before
    fun openTheDialog() {
        Phone.boot()
        // The SIM country is what the first test relies on to preselect Germany and prefill the
        // phone field with "49".
        shadowOf(Phone.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimCountryIso("de")
        Robolectric.buildActivity(Main::class.java).setup()
        // The dialog must not show after 6.5 s of passed time, yet show by 7.1 s; if none shows,
        // the cast below fails the setup.
        Phone.pass(6500)
        assertNull(ShadowDialog.getLatestDialog())
        Phone.pass(600)
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Each spinner item's text is cut at the first "#", and the part kept is compared with dial
     * codes such as "+49".
     */
    private fun dialCodes() = (0 until countries.adapter.count).map { countries.adapter.getItem(it).toString().split("#")[0] }

    /**
     * Only the one given field changes; earlier fields keep their text, so consecutive calls build
     * up the form.
     */
    private fun submit(field: Int, text: String, toast: String) {
        dialog.findViewById<EditText>(field)!!.setText(text)
        dialog.findViewById<Button>(R.id.create_account)!!.performClick()
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aValidFormSendsTheOrderAndClosesTheDialog() {
        assertEquals(239, countries.adapter.count)
        assertEquals("Germany (+49)", Phone.texts(countries.selectedView).single())
        // The flag icon arrives later than the row itself, so the check waits up to 5 s of passed
        // time.
        assertTrue(Phone.waitFor(5000) { countries.selectedView.findViewById<ImageView>(R.id.image_flag).drawable != null })
        assertEquals("49", phone.text.toString())

        // The prefilled "49" is cleared so that the phone check can fail once email and name pass;
        // "ann@" shows that the email's form is checked, not only whether it is empty.
        phone.setText("")
        submit(R.id.email, "", "Must fill correct Email")
        submit(R.id.email, "ann@", "Must fill correct Email")
        submit(R.id.email, "ann@example.org", "Must fill Name")
        submit(R.id.name, "Ann", "Must fill Phone Number")
        phone.setText("4915112345678")
        dialog.findViewById<Button>(R.id.create_account)!!.performClick()
        // Sending the order goes over the network, so the close may take up to 20 s of passed
        // time.
        assertTrue(Phone.waitFor(20000) { !dialog.isShowing })
        assertEquals("1", MainFunc().getRegOk())
        // The last line of the orders file is the newest order written for this run.
        val order = File(".standins/out/orders.jsonl").readLines().last()
        assertTrue(order, "\"phone\":\"4915112345678\"" in order && "\"phone_geo_code\":\"DE\"" in order && "\"name\":\"Ann\"" in order)
    }

    @Test
    fun typingThePhoneNarrowsTheCountries() {
        // A full German number leaves only "+49" in the list, and Germany stays selected.
        phone.setText("4915112345678")
        assertEquals(listOf("+49"), dialCodes())
        assertEquals("Germany (+49)", Phone.texts(countries.selectedView).single())

        phone.setText("4")
        assertTrue(dialCodes().containsAll(listOf("+44", "+49", "+420")))
        assertTrue(dialCodes().all { it.startsWith("+4") })

        // nothing holds or is held by +999: the countries of its first digit
        phone.setText("999")
        assertTrue(dialCodes().containsAll(listOf("+91", "+971")))
        assertTrue(dialCodes().all { it.startsWith("+9") })

        phone.setText("0")
        assertEquals(239, dialCodes().size)

        // a leading zero holds no dial code: every country stays, so the next keystroke finds a selection
        phone.setText("05")
        phone.setText("051")
        assertEquals(239, dialCodes().size)
    }
}
