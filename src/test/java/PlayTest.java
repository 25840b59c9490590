import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Playing a game through Game: flying the ship, pause and quit, the title's copyright link, items,
 * homing missiles, the laser gauge, debug mode, game over and the area marker.
 */
public class PlayTest {
	private TestHost h;

	@After
	public void close(){
		if(h!=null) h.close();
	}

	@Test
	public void pFreezesTheGameAndShowsPauseAndEQuitsToTheTitle() throws Exception {
		h=TestHost.open().startGame();
		Game game=h.game;
		// A slow downward bullet, to show that it freezes.
		TamaPMS t=bullet(100,100,100,400,4);
		assertEquals(0,pauseText(shot()));

		h.key(KeyEvent.VK_P);
		assertTrue(game.pause);
		int x=game.gunPms.x, ty=t.y, area=game.getArea();
		h.press(KeyEvent.VK_LEFT);
		h.frames(40);	// more than the 30 frames of an area
		assertEquals(x,game.gunPms.x);
		assertEquals(ty,t.y);
		assertEquals(area,game.getArea());
		assertTrue(pauseText(shot())>0);

		h.key(KeyEvent.VK_P);
		assertFalse(game.pause);
		h.frames(2);
		// LEFT is still held, so the ship moves left and the bullet moves down.
		assertTrue(game.gunPms.x<x);
		assertTrue(t.y>ty);
		assertEquals(0,pauseText(shot()));

		// E while paused: back to the title, and the next game does not start paused
		h.key(KeyEvent.VK_P);
		h.key(KeyEvent.VK_E);
		assertEquals(Game.MODE_TITLE,game.mode);
		assertFalse(game.pause);
	}

	@Test
	public void arrowsAndIJLMFlyTheShipAndItStaysInThePlayArea() throws Exception {
		h=TestHost.open().startGame();
		GunPMS gun=h.game.gunPms;
		int x=gun.x,y=gun.y;
		h.press(KeyEvent.VK_UP);
		// Even a press and release with no frames between moves the ship.
		h.release(KeyEvent.VK_UP);
		assertEquals(x,gun.x);
		assertTrue(gun.y<y);

		// held far past the edges
		h.press(KeyEvent.VK_J);
		h.frames(100);
		h.release(KeyEvent.VK_J);
		// Held at half the ship's width from the left edge, and below at half its height from the
		// bottom.
		assertEquals(GunPMS.NX>>1,gun.x);
		h.press(KeyEvent.VK_M);
		h.frames(100);
		h.release(KeyEvent.VK_M);
		assertEquals(Game.height-(GunPMS.NY>>1),gun.y);
	}

	@Test
	public void copyrightClickShowsTheStudioPageAndAClickElsewhereStartsAGame() throws Exception {
		h=TestHost.open();
		int fh=Game.mediumFm.getHeight();
		// inside Title's copyright box: x from 20, y from height-2fh+fh/4, 7/8 of a line tall
		h.click(30,Game.height-2*fh+fh/4+fh/2);
		assertEquals(1,h.shown.size());
		assertTrue(h.shown.get(0).getHost().contains("gamestudio"));
		assertEquals(Game.MODE_TITLE,h.game.mode);

		h.click(300,100);
		assertEquals(Game.MODE_GAME,h.game.mode);
		// The second click opens no page.
		assertEquals(1,h.shown.size());
	}

	@Test
	public void itemsRaiseTheShotLevelAddHomingAndAddABombOnThePanel() throws Exception {
		h=TestHost.open().startGame();
		GunPMS gun=h.game.gunPms;
		h.press(KeyEvent.VK_Z);
		h.frames(8);
		// The laser is 12 pixels wide at shot level 1 and 24 at level 2.
		assertEquals(12,laserWidth());

		ItemPMS p=pick("P");
		h.frames(4);
		assertFalse(p.isEnabled());
		assertEquals(2,gun.shotLevel);
		assertEquals(24,laserWidth());
		h.release(KeyEvent.VK_Z);

		pick("H");
		assertEquals(1,gun.suuHoming);

		// Slot 2 is the third icon, empty while there are 2 bombs.
		assertEquals(0,bombIcon(shot(),2));	// a game starts with 2 bombs
		pick("B");
		assertTrue(bombIcon(shot(),2)>0);
		// Items below their maximum give no score.
		assertEquals(0,h.game.getScore());
	}

	@Test
	public void itemsAtTheirMaximumGive1000PointsEach() throws Exception {
		h=TestHost.open().startGame();
		GunPMS gun=h.game.gunPms;
		gun.shotLevel=4;
		gun.suuHoming=4;
		// Two more than the 2 of a new game makes 4, the maximum.
		gun.bombUp();
		gun.bombUp();
		for(String letter:new String[]{"P","H","B"}){
			int score=h.game.getScore();
			ItemPMS it=pick(letter);
			assertEquals(letter,score+1000,h.game.getScore());
			assertEquals(letter,ItemPMS.MD_POINT,it.mode2);	// shows its points instead
		}
		assertEquals(4,gun.shotLevel);
		assertEquals(4,gun.suuHoming);
		assertEquals(0,bombIcon(shot(),4));	// still 4 bombs: slots 0..3
	}

	@Test
	public void homingMissilesFlyToAnEnemyOffToTheSideAndHitIt() throws Exception {
		h=TestHost.open().startGame();
		Game game=h.game;
		// a ground turret far left of the ship (240,468); the map adds no others before frame 30
		GPnormal e=turret(100,300);
		int defence=e.getDefence();
		game.gunPms.homingUp();
		// Within 15 frames the missile reaches (100,300) and cuts its defence.
		h.frames(15);
		assertTrue(e.getDefence()<defence);

		// the aim search measures the short way round: aiming at 3.0 (down) from (240,240),
		// a turret down-left (bearing -3.0) is nearer the aim than one to the right (PI/2)
		e.stop();
		GPnormal downLeft=turret(220,380);
		turret(380,240);
		// |3.0-(-3.0)| is 6.0, but the short way is 2PI-6.0, about 0.28, against 3.0-PI/2, about
		// 1.43.
		assertEquals(downLeft,game.msm.nearEnemy(240,240,3.0));
	}
	private GPnormal turret(int x,int y){
		GPnormal e=(GPnormal)h.game.msm.getStartItem(Game.KIND_MS_GC1);
		e.init(x,y);
		e.start();
		return e;
	}

	@Test
	public void laserGaugeDrainsWhileFireIsHeldRefillsWhenLetGoAndEmptyFiresShots() throws Exception {
		h=TestHost.open().startGame();
		GunPMS gun=h.game.gunPms;
		assertEquals(100,gauge());
		h.press(KeyEvent.VK_Z);
		h.frames(19);
		assertEquals(80,gauge());	// 200 - 20 frames * 2, shown halved
		h.release(KeyEvent.VK_Z);
		h.frames(9);
		// After release it refills: 9 frames bring the shown value from 80 to 90.
		assertEquals(90,gauge());

		h.press(KeyEvent.VK_Z);
		// Held long enough to empty the gauge; the laser then gives way to shots.
		h.frames(95);
		assertEquals(0,gauge());
		assertEquals(0,laserWidth());
		boolean shots=false;
		for(ShotManager s:gun.shotMan) shots|=s.isEnabled();
		assertTrue(shots);
	}

	@Test
	public void debugShipIsNotHit() throws Exception {
		h=TestHost.open().startGame();	// debug=1
		GunPMS gun=h.game.gunPms;
		// A speed-0 bullet placed on the ship.
		TamaPMS t=bullet(gun.x,gun.y,gun.x,0,0);
		h.frames(2);
		assertFalse(t.isEnabled());	// the bullet met the ship
		assertEquals(4,h.game.getLeft());
		// The ship is not reviving, so it was never hit.
		assertFalse(gun.getFukkatsu());
	}

	@Test
	public void losingTheLastLifeShowsGameOverThenTheTitleWithNoCreditsLeft() throws Exception {
		h=TestHost.open("difficult","1","debug","0").startGame();
		Game game=h.game;
		// difficult 1 leaves no credits.
		assertEquals(0,game.getCredit());
		assertEquals(0,gameOver(shot()));
		// With 0 left, a single hit takes the count to -1.
		game.setLeft(0);
		bullet(game.gunPms.x,game.gunPms.y,game.gunPms.x,0,0);
		h.frames(1);
		assertEquals(-1,game.getLeft());
		assertEquals(Game.MODE_ENDING,game.mode);
		assertTrue(gameOver(shot())>0);

		h.frames(45);	// the ending waits 40 frames
		assertEquals(Game.MODE_TITLE,game.mode);
	}

	@Test
	public void areaMarkerMovesAlongTheScaleAsTheMapScrolls() throws Exception {
		h=TestHost.open().startGame();
		int area=h.game.getArea();
		double x0=areaMarkerX(shot());
		while(h.game.getArea()<area+2) h.frames(1);
		// one pixel an area along the 20..120 scale
		assertEquals(x0+2,areaMarkerX(shot()),1e-9);
	}

	/** An enemy bullet from (x,y) towards (toX,toY). */
	private TamaPMS bullet(int x,int y,int toX,int toY,int speed){
		TamaPMS t=(TamaPMS)h.game.msm.getStartItem(Game.KIND_MS_TAMA);
		t.init(x,y,toX,toY,speed);
		t.start();
		return t;
	}
	/** An item of the letter's kind dropped on the ship, and one frame. */
	private ItemPMS pick(String letter){
		Game game=h.game;
		// The index in STR_KIND chooses which item the pool gives next.
		game.itemKind=Arrays.asList(ItemPMS.STR_KIND).indexOf(letter);
		ItemPMS it=(ItemPMS)game.msm.getStartItem(Game.KIND_MS_ITEM);
		// Moved onto the ship once it is initialised.
		it.init(0,0,1);
		it.x=game.gunPms.x;
		it.y=game.gunPms.y;
		it.start();
		h.frames(1);
		return it;
	}

	/** The applet as it is shown: game area at x 0..479, panel from x 480. */
	private BufferedImage shot(){
		BufferedImage img=new BufferedImage(640,480,BufferedImage.TYPE_INT_RGB);
		Graphics g=img.getGraphics();
		h.game.paint(g);
		g.dispose();
		return img;
	}
	private static int count(BufferedImage img,Color c,int x0,int y0,int x1,int y1){
		int n=0;
		for(int y=y0;y<y1;y++)
			for(int x=x0;x<x1;x++)
				if((img.getRGB(x,y)&0xffffff)==(c.getRGB()&0xffffff)) n++;
		return n;
	}
	private static int pauseText(BufferedImage img){
		int w=Game.titleFm.stringWidth(Game.STR_PAUSE);
		return count(img,Color.white,(Game.width-w)/2,Game.height/2-Game.titleFm.getHeight(),(Game.width+w)/2,Game.height/2+10);
	}
	private static int gameOver(BufferedImage img){
		return count(img,Color.yellow,0,Game.height/2-10,Game.width,Game.height/2+Game.bigFm.getHeight()+10);
	}
	/** Yellow pixels of bomb icon i (0-based) on the panel. */
	private static int bombIcon(BufferedImage img,int i){
		// Icon centres sit 30 px apart from width+20; each is counted in a 30x30 box.
		int x=Game.width+20+30*i, y=Game.height*4/7-20+16;
		return count(img,Color.yellow,x-15,y-15,x+15,y+15);
	}
	/** Width of the laser gauge fill on the panel, in pixels. */
	private int gauge(){
		// One row through the gauge: the 200 units are shown halved, up to 100 pixels.
		int y=Game.height*5/7-20+7;
		return count(shot(),Color.magenta,Game.width+20,y,Game.width+120,y+1);
	}
	/** Laser pixels (orange or pink, it flickers) across a row 150 px above the ship. */
	private int laserWidth(){
		BufferedImage img=shot();
		int y=h.game.gunPms.y-150;
		return count(img,Color.orange,0,y,Game.width,y+1)+count(img,Color.pink,0,y,Game.width,y+1);
	}
	/** Mean x of the pink area marker on the panel. */
	private static double areaMarkerX(BufferedImage img){
		int y0=Game.height*6/7-25, sum=0, n=0;
		for(int y=y0;y<y0+45;y++)
			for(int x=Game.width+5;x<Game.width+140;x++)
				if((img.getRGB(x,y)&0xffffff)==(Color.pink.getRGB()&0xffffff)){ sum+=x; n++; }
		assertTrue(n>0);
		// Using the mean keeps the result independent of the marker's width.
		return (double)sum/n;
	}
}
