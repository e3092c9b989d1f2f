package pl.elnovel.ircdroid.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.ui.connectioninfo.ConnectionInfoList;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

	@Test
	public void freshInstallListsTheFiveDefaultServers() {
		ConnectionInfoList list = Robolectric.buildActivity(ConnectionInfoList.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView lv = list.getListView();
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		assertEquals(5, lv.getAdapter().getCount());
		String[] names = { "Freenode", "Mozilla", "Undernet", "IRC Krakow", "UIRC Net" };
		for (int i = 0; i < 5; i++) {
			android.view.View row = lv.getAdapter().getView(i, null, lv);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.rowConnectionNameText)).getText().toString());
			assertEquals("6667", ((TextView) row.findViewById(R.id.rowServerPortText)).getText().toString());
		}
	}
}
