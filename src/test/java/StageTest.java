import static org.junit.Assert.*;

import java.awt.Point;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Stage and Boss0: the waves, group bonuses, boss stops, bullet limits and the last area. */
public class StageTest {
	/**
	 * Each test gets its own host and game, so state from one test never carries into the next.
	 */
	private TestHost h;
	private Game game;

	@Before
	public void setUp() throws Exception {
		h=TestHost.open();
		game=h.game;
	}
	@After
	public void tearDown(){
		h.close();
	}

	/** Runs frames until the area shown reaches a, failing if it has not within max frames. */
	private void toArea(int a,int max){
		// The area is read again after every frame; n counts frames so a stalled scroll fails
		// instead of looping forever.
		for(int n=0;game.getArea()<a;n++){
			assertTrue("stuck at area "+game.getArea(),n<max);
			h.frames(1);
		}
	}
	/** Shoots the enemy as MSManager.atariCheck does, a hit a frame, until it is gone. */
	private void shootDown(EnemyPMS e){
		for(int n=0;e.isEnabled();n++){
			assertTrue("still alive",n<1000);
			// A hit is counted only when checked is set, so frames where the enemy cannot be hit
			// just go by.
			if(e.checked) game.addScore(e.AtariGun());
			h.frames(1);
		}
	}
	private Map map() throws Exception {
		// Game keeps its map private, so the tests reach it through reflection.
		Field f=Game.class.getDeclaredField("map");
		f.setAccessible(true);
		return (Map)f.get(game);
	}
	private int endingMode() throws Exception {
		Field f=Ending.class.getDeclaredField("mode");
		f.setAccessible(true);
		return f.getInt(game.ending);
	}

	/** The Fly wave (4) starts as area 2 is reached and not before. */
	private void assertFlyWaveAtArea2(){
		while(game.getArea()<2){
			assertEquals(0,h.running(Game.KIND_MS_FLY).size());
			h.frames(1);
		}
		assertEquals(4,h.running(Game.KIND_MS_FLY).size());
	}

	@Test
	public void flyWaveStartsWhenArea2IsReached(){
		h.startGame();
		assertFlyWaveAtArea2();
	}

	@Test
	public void wholeGroupShotDownGivesBonusAndNotBefore(){
		h.startGame();
		toArea(2,200);
		List<MoveSprite> fly=h.running(Game.KIND_MS_FLY);
		int score=game.getScore();
		// Three of the four Fly enemies are shot; each kill is worth 50 here.
		for(int i=0;i<3;i++) game.addScore(((EnemyPMS)fly.get(i)).AtariGun());
		// one survivor: the kills' own points only
		assertEquals(score+3*50,game.getScore());
		assertEquals(0,h.running(Game.KIND_MS_BONUS).size());
		game.addScore(((EnemyPMS)fly.get(3)).AtariGun());
		// The fourth kill adds its 50 and the 1000 group bonus: score+4*50+1000 = score+1200.
		assertEquals(score+4*50+1000,game.getScore());
		List<MoveSprite> bonus=h.running(Game.KIND_MS_BONUS);
		assertEquals(1,bonus.size());
		assertEquals("1000",((BonusMS)bonus.get(0)).strPoint);
	}

	@Test
	public void scrollHoldsAtBoss1UntilItIsDestroyed(){
		h.startGame();
		toArea(28,1200);
		List<MoveSprite> boss=h.running(Game.KIND_MS_BOSS1);
		assertEquals(1,boss.size());
		// With the boss alive, 90 frames must not move the area past 28.
		h.frames(90);
		assertEquals(28,game.getArea());
		assertTrue(boss.get(0).isEnabled());
		shootDown((EnemyPMS)boss.get(0));
		toArea(29,60);
	}

	@Test
	public void enemiesFireOnlyOnceTheLimitsAreSet() throws Exception {
		// game.startGame is called directly, not h.startGame, because the Enter key would run
		// frames.
		game.startGame();	// no frame run yet, so no Stage.update
		assertEquals(0,game.nowMaxTama);
		EnemyPMS.shoot(game,320,100);
		assertEquals(0,h.running(Game.KIND_MS_TAMA).size());
		h.frames(1);
		int first=game.nowMaxTama;
		assertTrue(first>0);
		EnemyPMS.shoot(game,320,100);
		assertEquals(1,h.running(Game.KIND_MS_TAMA).size());
		// Moving on an area must raise the limit at the next update.
		map().completeArea();	// the limit grows with the area
		h.frames(1);
		assertTrue(game.nowMaxTama>first);
	}

	@Test
	public void lastAreaStartsBoss0ThenTheBossChainEndsInTheClearEnding() throws Exception {
		h.startGame();
		Map map=map();
		map.completeArea();	// the map's end: every wave left, the last area too, starts at once
		h.frames(1);
		assertEquals(1,h.running(Game.KIND_MS_LAST0).size());
		assertEquals(0,map.getSpeed());
		assertEquals(0,h.running(Game.KIND_MS_HANAICHI).size());
		// Boss0 darkens the screen first, then starts Hanaichi
		for(int n=0;h.running(Game.KIND_MS_HANAICHI).isEmpty();n++){
			assertTrue(n<100);
			h.frames(1);
		}
		// Game.width>>1 and Game.height>>1 are the screen centre, turned into map cells.
		Point p=map.getMapPos(Game.width>>1,Game.height>>1);
		assertTrue(map.isMaxDark(p.x,p.y));
		// Only the kill matters here, so the points are not added.
		h.running(Game.KIND_MS_HANAICHI).get(0).AtariGun();
		h.frames(1);
		assertEquals(0,h.running(Game.KIND_MS_HANAICHI).size());	// Boss0 starts it once only
		shootDown((EnemyPMS)h.running(Game.KIND_MS_LAST2).get(0));
		assertEquals(Game.MODE_GAME,game.mode);	// the game ends only with Boss3
		shootDown((EnemyPMS)h.running(Game.KIND_MS_LAST3).get(0));
		assertEquals(Game.MODE_ENDING,game.mode);
		assertEquals(100,game.getArea());
		// the clear sequence END1..END4 runs, then back to the title
		List<Integer> modes=new ArrayList<Integer>();
		for(int n=0;game.mode==Game.MODE_ENDING;n++){
			assertTrue(n<500);
			int m=endingMode();
			// A mode is recorded only when it differs from the last one, so the list holds each
			// step once.
			if(modes.isEmpty()||modes.get(modes.size()-1)!=m) modes.add(m);
			h.frames(1);
		}
		assertEquals(Arrays.asList(0,1,2,3,4),modes);
		assertEquals(Game.MODE_TITLE,game.mode);
	}

	@Test
	public void addBonusAddsItsPointsAndShowsThem(){
		h.startGame();
		int score=game.getScore();
		game.stage.addBonus(300,100,100);
		assertEquals(score+300,game.getScore());
		List<MoveSprite> bonus=h.running(Game.KIND_MS_BONUS);
		assertEquals(1,bonus.size());
		assertEquals("300",((BonusMS)bonus.get(0)).strPoint);
	}

	@Test
	public void newGameStartsTheScheduleAgain(){
		h.startGame();
		toArea(3,200);
		// This is a second start while a game runs, so the area and the wave schedule must go back
		// to the beginning.
		game.startGame();	// as the title does on Enter
		assertEquals(0,game.getArea());
		assertFlyWaveAtArea2();
	}

	@Test
	public void bossStopIsSkippedWhenTheBossIsAlreadyDead(){
		h.startGame();
		for(int n=0;h.running(Game.KIND_MS_BOSS1).isEmpty();n++){
			assertTrue(n<1000);
			h.frames(1);
		}
		shootDown((EnemyPMS)h.running(Game.KIND_MS_BOSS1).get(0));
		// The boss died before the scroll reached its stop, so area 29 must still come with no
		// hold.
		assertTrue(game.getArea()<28);
		toArea(29,1000);
	}
}
