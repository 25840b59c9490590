/*
 * Drives the game through TestHost and checks the score panel's two toggles. S turns sound on so
 * that firing plays clips. K turns frame skipping on and off, which is measured by whether each
 * paint call draws over a marker pixel in the game area.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

/** The score panel's Sound and sKip toggles. */
public class PanelTest {
	/**
	 * Opaque, so after paint a pixel still equal to it means nothing was drawn there.
	 */
	private static final int MARKER=0xff010203;
	private TestHost h;

	@After
	public void close(){
		if(h!=null) h.close();
	}

	@Test
	public void soundKeyTurnsSoundOnAndShotPlaysClip0() throws Exception {
		h=TestHost.open("debug","0");
		h.startGame();
		fire();
		assertTrue("sound off plays nothing: "+h.played,h.played.isEmpty());
		h.key(KeyEvent.VK_S);
		assertTrue(h.game.soundOn);
		fire();
		assertFalse("no clip played with sound on",h.played.isEmpty());
		for(java.net.URL u:h.played)
			assertTrue("clip "+u,u.getPath().endsWith("/se0.au"));
	}

	/**
	 * Holds Z for two frames, so at least one shot goes off before the release.
	 */
	private void fire(){
		h.press(KeyEvent.VK_Z);
		h.frames(2);
		h.release(KeyEvent.VK_Z);
	}

	@Test
	public void skipKeyShowsEveryOtherComposedFrame() throws Exception {
		h=TestHost.open();
		h.startGame();
		h.frames(2);
		assertEquals("skip off","11",draws(2));
		h.key(KeyEvent.VK_K);
		assertTrue(h.game.skipOn);
		String d=draws(4);
		// Either phase is accepted, because the test does not fix which call starts the skip
		// cycle.
		assertTrue("skip on: "+d,d.equals("1010")||d.equals("0101"));
		h.key(KeyEvent.VK_K);
		assertEquals("skip off again","111",draws(3));
	}

	/** n calls of paint, each on a marker-filled image: 1 where the game area was drawn over. */
	private String draws(int n){
		StringBuilder s=new StringBuilder();
		BufferedImage img=new BufferedImage(640,480,BufferedImage.TYPE_INT_ARGB);
		for(int i=0;i<n;i++){
			// Refilled on each call, so a pixel left over from the previous paint cannot count as
			// drawn.
			Graphics g=img.getGraphics();
			g.setColor(new Color(MARKER));
			g.fillRect(0,0,640,480);
			h.game.paint(g);
			g.dispose();
			// With TYPE_INT_ARGB, getRGB returns alpha too; the marker's alpha is 0xff, so a plain
			// equality test works.
			s.append(img.getRGB(240,240)==MARKER ? '0' : '1');
		}
		return s.toString();
	}
}
