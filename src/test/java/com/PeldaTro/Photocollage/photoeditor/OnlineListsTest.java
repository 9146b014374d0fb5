/*
 * Checks that opening the Scrapbook screen fills its online backgrounds and stickers lists from
 * the address in AppUtility.server. Each test starts AppImagesServer on port 0, so the system
 * picks a free port, serving files under stubs/webservice/app_images. The test then either points
 * the app at that server or stops it first so the address has nothing listening. waitFor polls the
 * two lists while TestMedia.idle runs queued main-thread work, so results posted back to the
 * screen can arrive.
 */
package com.PeldaTro.Photocollage.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import webservice.AppImagesServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest {

    /**
     * Polls at most 100 times, 50 ms apart (about 5 s), and stops once both lists hold at least
     * each entries. On timeout it returns without failing, so the assertions that follow report
     * the shortfall. With each = 1 against a stopped server the loop runs to its cap, which gives
     * late results time to show up.
     */
    private static void waitFor(List<Object> backgrounds, List<Object> stickers, int each) throws InterruptedException {
        for (int i = 0; i < 100 && (backgrounds.size() < each || stickers.size() < each); i++) {
            Thread.sleep(50);
            TestMedia.idle();
        }
    }

    @Test
    public void opening_fetchesTheOnlineBackgroundsAndStickers() throws Exception {
        HttpServer server = AppImagesServer.start(0, new File("stubs/webservice/app_images"));
        try {
            // Set before the screen opens so its fetches go to this server; the finally block
            // stops the server even when an assertion fails.
            AppUtility.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Scrapbook book = ScrapbookSlotsTest.open(2);
            List<Object> backgrounds = book.getOnlineBackgrounds(), stickers = book.getOnlineStickers();
            waitFor(backgrounds, stickers, 3);

            assertEquals(3, backgrounds.size());
            Movie first = (Movie) backgrounds.get(0);
            assertEquals(1, first.getId());
            assertEquals("tes1", first.getName());
            assertEquals("76/tes1.png", first.getImage());
            assertEquals(3, stickers.size());
            Movie third = (Movie) stickers.get(2);
            assertEquals(3, third.getId());
            assertEquals("stick113", third.getName());
            assertEquals("18/stick113.png", third.getThumb());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void opening_withTheServerDown_leavesTheListsEmpty() throws Exception {
        HttpServer server = AppImagesServer.start(0, new File("stubs/webservice/app_images"));
        int port = server.getAddress().getPort();
        // Reading the port and then stopping the server yields an address that refuses
        // connections; the test then requires empty lists and a screen that stays open.
        server.stop(0);
        AppUtility.server = "http://127.0.0.1:" + port + "/";
        Scrapbook book = ScrapbookSlotsTest.open(2);
        List<Object> backgrounds = book.getOnlineBackgrounds(), stickers = book.getOnlineStickers();
        waitFor(backgrounds, stickers, 1);

        assertTrue(backgrounds.isEmpty());
        assertTrue(stickers.isEmpty());
        assertFalse(book.isFinishing());
    }
}
