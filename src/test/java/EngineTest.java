import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

/** The engine classes (MatrixPolygon, ManagePMS, the enemy bullets, BomManager) as Game joins them. */
public class EngineTest {
	private TestHost h;

	@After
	public void tearDown(){
		if(h!=null) h.close();
	}

	/** A private field, only where no method reaches it. */
	private static Object field(Object o,String name) throws Exception {
		Field f=o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return(f.get(o));
	}

	@Test
	public void shipLaserDestroysAnEnemyInFrontAndScores() throws Exception {
		h=TestHost.open().startGame();
		GunPMS gun=h.game.gunPms;
		FlyPMS fly=h.enemy(Game.KIND_MS_FLY);
		fly.x=gun.x;
		fly.y=gun.y-150;
		fly.Xspeed=0;
		fly.Yspeed=0;
		int score=h.game.getScore();

		h.press(KeyEvent.VK_Z);
		h.frames(10);

		assertFalse(fly.isEnabled());
		// The laser's kill of this FlyPMS is worth 50.
		assertEquals(score+50,h.game.getScore());
	}

	@Test
	public void aimedBulletCostsTheShipALifeAndIsStopped() throws Exception {
		// debug 0, because with the default debug the ship is not hit.
		h=TestHost.open("debug","0").startGame();
		GunPMS gun=h.game.gunPms;
		int left=h.game.getLeft();
		// A limit of 1 makes running(...) hold just this one shot.
		h.game.nowMaxTama=1;
		EnemyPMS.shoot(h.game,gun.x,gun.y-100);
		TamaPMS tama=(TamaPMS)h.running(Game.KIND_MS_TAMA).get(0);

		h.frames(20);

		assertEquals(left-1,h.game.getLeft());
		assertFalse(tama.isEnabled());
		// The hit stops the bullet, and stopping gives its count back.
		assertEquals(0,h.game.cntTama);
	}

	@Test
	public void bombDestroysAnEnemyInItsBlastAndIsSpent() throws Exception {
		h=TestHost.open().startGame();
		GunPMS gun=h.game.gunPms;
		// where GunPMS sets the bomb off: x, y-NY*2
		GPnormal gp=(GPnormal)h.game.msm.getStartItem(Game.KIND_MS_GC1);
		// Puts the turret at the blast's centre cell.
		gp.init(gun.x,gun.y-GunPMS.NY*2);
		gp.start();
		int score=h.game.getScore();
		int bombs=(Integer)field(h.game,"bomb");
		Sprite bombM=(Sprite)field(h.game,"bombM");

		h.press(KeyEvent.VK_X);
		assertTrue("screen shake",(Boolean)field(h.game,"flgBomb"));
		assertEquals(bombs-1,field(h.game,"bomb"));
		assertTrue(bombM.isEnabled());
		h.release(KeyEvent.VK_X);
		// Eight frames are enough for every blast to end and the manager to stop itself.
		h.frames(8);

		assertFalse(gp.isEnabled());
		assertTrue(h.game.getScore()>score);
		assertFalse("blast over",bombM.isEnabled());
	}

	@Test
	public void partsStandOnTheParentsTransformedModel() throws Exception {
		h=TestHost.open().startGame();
		// Kanabun's connection polygon spans both axes (GPtank's has every y at 0)
		KanabunPMS kana=h.enemy(Game.KIND_MS_KANABUN);
		kana.x=200;
		kana.y=150;
		kana.angle=0.5;
		kana.setKatamukiTate(1.0);	// squashes zoomY to cos 1
		kana.update();

		ManagePMS m=kana;
		double c=Math.cos(0.5),s=Math.sin(0.5);
		// 150 plus one update of Kanabun's own speed, so the parts are expected around 156.
		assertEquals(156,kana.y);	// moved by its own speed first
		for(int i=0;i<m.SUU_PARTS;i++){
			double mx=kana.model.xpoints[i]*kana.zoomX,my=kana.model.ypoints[i]*Math.cos(1.0);
			// A delta of 1.0 covers the int truncation of part positions.
			assertEquals(200+mx*c-my*s,m.parts[i].x,1.0);
			assertEquals(156+mx*s+my*c,m.parts[i].y,1.0);
		}

		// Null Graphics and Map must be tolerated on this path for the test to run.
		kana.paintReady(null,7,false,null);
		for(int i=0;i<m.SUU_PARTS;i++){
			assertEquals(kana.poly.xpoints[i],m.parts[i].x);
			assertEquals(kana.poly.ypoints[i],m.parts[i].y);
		}
	}

	@Test
	public void matrixScalesOnModelAxesThenRotatesThenTranslatesWhateverTheSetterOrder(){
		// pos (10,20), size (2,3), angle PI/2: (1,1) scales to (2,3), turns to (-3,2), moves to (7,22)
		MatrixPolygon posFirst=new MatrixPolygon();
		posFirst.setHenkanPos(10,20);
		posFirst.setHenkanSize(2,3);
		posFirst.setHenkanAngle(Math.PI/2);
		MatrixPolygon stepwise=new MatrixPolygon();
		stepwise.setHenkanAngle(1.0);
		stepwise.setHenkanSize(4,6);
		stepwise.setHenkanPos(4,5);
		stepwise.setHenkanSize(0.5,0.5);	// multiplies: (2,3)
		stepwise.setHenkanPos(6,15);		// adds: (10,20)
		stepwise.setHenkanAngle(Math.PI/2);	// replaces
		for(MatrixPolygon m:new MatrixPolygon[]{posFirst,stepwise}){
			assertEquals(7,m.henkanX(1,1),1e-9);
			assertEquals(22,m.henkanY(1,1),1e-9);
			// the scale never touches the translation
			assertEquals(10,m.henkanX(0,0),1e-9);
			assertEquals(20,m.henkanY(0,0),1e-9);
		}

		Polygon src=new Polygon(new int[]{1,0,0},new int[]{1,0,-1},3);
		Polygon dst=new Polygon(new int[3],new int[3],3);
		int[] xs=dst.xpoints,ys=dst.ypoints;
		posFirst.henkan(src,dst);
		// henkan writes into dst's own arrays and allocates none.
		assertSame(xs,dst.xpoints);
		assertSame(ys,dst.ypoints);
		// (0,-1) gives x=-(-1)*3+10=13 and y=0+20=20.
		assertArrayEquals(new int[]{7,10,13},dst.xpoints);
		assertArrayEquals(new int[]{22,20,20},dst.ypoints);

		// Back to identity: (3,4) maps to itself.
		posFirst.initMatrix();
		assertEquals(3,posFirst.henkanX(3,4),1e-9);
		assertEquals(4,posFirst.henkanY(3,4),1e-9);
	}

	@Test
	public void bulletsAreCappedAtTheLimitAndStopTamaGivesTheCountBack() throws Exception {
		h=TestHost.open().startGame();
		Game g=h.game;
		g.nowMaxTama=1;
		EnemyPMS.shoot(g,240,100);
		EnemyPMS.shoot(g,240,100);
		// The second shot is refused at the limit of 1.
		assertEquals(1,h.running(Game.KIND_MS_TAMA).size());
		assertEquals(1,g.cntTama);
		g.msm.stopTama();
		assertEquals(0,h.running(Game.KIND_MS_TAMA).size());
		assertEquals(0,g.cntTama);
	}

	@Test
	public void bulletsHitOnlyTheShipAndFlyAlongTheirBearingOffScreen() throws Exception {
		h=TestHost.open().startGame();
		Game g=h.game;
		TamaPMS tama=(TamaPMS)g.msm.getStartItem(Game.KIND_MS_TAMA);
		// Bearings: 0 is up, PI/2 right and PI down.
		tama.init(240,240,Math.PI/2,6);		// right
		DekaTamaPMS deka=(DekaTamaPMS)g.msm.getStartItem(Game.KIND_MS_DEKA);
		deka.init(Math.PI,6,240,240);		// down
		TamaLMS needle=(TamaLMS)g.msm.getStartItem(Game.KIND_MS_Needle);
		needle.init(240,240,0,12,20);		// up
		MoveSprite[] bullets={tama,deka,needle};
		for(MoveSprite b:bullets) b.start();

		// the laser's hit area is a plain MoveSprite; shots and blasts are not GunPMS either
		MoveSprite laserArea=new MoveSprite(240,240,30,30);
		laserArea.start();
		// Nothing that is not GunPMS is hit by these bullets.
		assertFalse(g.msm.atariCheck(laserArea));
		g.gunPms.x=240;
		g.gunPms.y=240;
		for(MoveSprite b:bullets){
			assertTrue(b.isEnabled());
			assertTrue(b.AtariHantei(g.gunPms));
			b.update();
		}

		// One update moves each bullet by its speed: 6, 6 and 12.
		assertEquals(246,tama.x);
		assertEquals(240,tama.y);
		assertEquals(240,deka.x);
		assertEquals(246,deka.y);
		assertEquals(240,needle.x);
		assertEquals(228,needle.y);
		for(int i=0;i<60;i++){
			for(MoveSprite b:bullets) b.update();
		}
		for(MoveSprite b:bullets) assertFalse(b.isEnabled());
	}

	@Test
	public void boss3OuterPartsTurnOverInItsMorph() throws Exception {
		h=TestHost.open().startGame();
		Boss3PMS boss=(Boss3PMS)h.game.msm.getStartItem(Game.KIND_MS_LAST3);
		boss.init(240,200);
		boss.start();
		double zoomY=1;
		for(int n=0;n<12;n++){	// the first morph, 0 to 1, takes 10 updates
			boss.update();
			// Parts 1 to 4 are the outer ones; a negative zoomY shows a part turned over.
			for(int i=1;i<5;i++) zoomY=Math.min(zoomY,((ManagePMS)boss).parts[i].zoomY);
		}
		assertTrue(zoomY<0);
	}

	@Test
	public void homerMorphsOnceAnUpdateInStepWithItsModes() throws Exception {
		h=TestHost.open().startGame();
		HomerPMS homer=h.enemy(Game.KIND_MS_HOMING);
		for(int i=0;i<8;i++) homer.update();	// the first update opens it: 16 morph steps
		assertFalse(homer.henkeiComplete());
		for(int i=0;i<8;i++) homer.update();
		assertTrue(homer.henkeiComplete());
	}

	/** A 16x16 map of green (1) with the given cells; rows count up from the screen's bottom. */
	private Map map(char kind,int... colRow) throws Exception {
		StringBuilder sb=new StringBuilder("16 16\n");
		for(int row=0;row<16;row++){
			char[] line="1111111111111111".toCharArray();
			// colRow holds (column,row) pairs; map('2') with none is all green.
			for(int i=0;i<colRow.length;i+=2) if(colRow[i+1]==row) line[colRow[i]]=kind;
			sb.append('"').append(line).append("\"\n");
		}
		return new Map(h.game,new ByteArrayInputStream(sb.toString().getBytes()),16,16);
	}

	@Test
	public void groundEnemiesSteerByTheMap() throws Exception {
		h=TestHost.open().startGame();
		// a boat on (8,8) whose only water neighbour is (9,8) heads that way, PI/2
		Map water=map('2',9,8);
		Point p=water.getPos(8,8);
		GPboat boat=new GPboat(h.game.boat,h.game.boatParts,h.game,water);
		boat.init(p.x,p.y);
		assertEquals(Math.PI/2,boat.angle,1e-9);

		// a tank with no road round it turns half round; with road ahead then, it drives on
		Map green=map('2');
		p=green.getPos(8,8);
		GPtank tank=new GPtank(h.game.tank,h.game.tankParts,h.game,green);
		tank.init(p.x,p.y);
		tank.start();
		((Mas[][])field(green,"mas"))[7][8].setKind(4);	// below it, where it faces after the turn
		for(int i=0;i<16;i++) tank.update();
		int y=tank.y;
		for(int i=0;i<10;i++) tank.update();
		// Two pixels an update: 10 updates move it 20 down.
		assertEquals(y+20,tank.y);
	}

	@Test
	public void enemiesGivenMoreShapesThanTheyUseStillStart() throws Exception {
		h=TestHost.open().startGame();
		Game g=h.game;
		// Three shapes, one more than used here, so the extra one must be ignored.
		Polygon[] three={g.flyPartsPoly[0],g.flyPartsPoly[1],g.flyPartsPoly[0]};
		new BakuPMS(g.baku[0],three,g).init(0);
		new TosshinPMS(new Polygon(new int[2],new int[2],2),three,g).init(0);
	}

	@Test
	public void gradColorAtFullLightnessStopsAt255(){
		assertEquals(new Color(255,255,0),new GradColor(true,true,false,0,100).getColor(0));
	}

	@Test
	public void managePMSInitsStartsStopsAndHitsThroughItsParts() throws Exception {
		h=TestHost.open().startGame();
		Game g=h.game;
		// Hanaichi's parts are pool sprites: a CenterPMS and three RoundManagePMS of three RoundPMS
		HanaichiPMS hana=(HanaichiPMS)g.msm.getStartItem(Game.KIND_MS_HANAICHI);
		hana.init(240,200);
		hana.start();
		assertEquals(1,h.running(Game.KIND_MS_CENTER).size());
		assertEquals(3,h.running(Game.KIND_MS_MAWARI).size());
		assertEquals(9,h.running(Game.KIND_MS_ROUND).size());
		assertTrue(h.running(Game.KIND_MS_ROUND).get(0).isVisible());
		hana.stop();
		assertEquals(0,h.running(Game.KIND_MS_CENTER).size()+h.running(Game.KIND_MS_MAWARI).size()+h.running(Game.KIND_MS_ROUND).size());

		// with no centre part left in the pool it still stops and shoots
		for(MoveSprite c;(c=g.msm.getStartItem(Game.KIND_MS_CENTER))!=null;) c.start();
		hana.init(240,200);
		hana.start();
		for(int i=0;i<60;i++) hana.update();
		assertTrue(hana.isEnabled());

		// Kanabun is hit only through its parts
		KanabunPMS kana=h.enemy(Game.KIND_MS_KANABUN);
		kana.x=240;
		kana.y=200;
		kana.update();
		EnemyPMS part=((ManagePMS)kana).parts[0];
		MoveSprite shot=new MoveSprite(part.x,part.y,4,4);
		shot.start();
		assertTrue(kana.AtariHantei(shot));
		// 200 pixels away, past every part.
		shot.x+=200;
		assertFalse(kana.AtariHantei(shot));
	}
}
