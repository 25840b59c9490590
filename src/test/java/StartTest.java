/*
 * Tests how Game starts up, picks its map and handles game over, driving it through TestHost: each
 * test opens a host with applet parameters, runs frames or feeds key and mouse events, and reads
 * private fields by reflection. Map choice is checked with a URL handler that records every file
 * opened. Name entry is checked against ScoreServer, run as a separate process on a free port.
 * Every host is closed in a finally block, so its frame is disposed even when an assertion fails.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The data files, the start in the applet host, and the game server's stand-in. */
public class StartTest {

	@Test
	public void startLoadsDataReachesTitleAndEnterGivesLives() throws Exception {
		// Indexed by the difficult parameter: 0 expects 4 lives, 1 expects 3, 2 expects 5.
		int[] lives={4,3,5};
		for(int d=0;d<3;d++){
			TestHost h=TestHost.open("difficult",""+d);
			try{
				Game game=h.game;
				assertNotNull("last shape of polygon.txt",game.senkouPoly);
				assertNotNull("last pool registered",game.msm.getStartItem(Game.KIND_MS_Needle));
				assertNotNull(game.gunPms);
				assertEquals(Game.MODE_TITLE,game.mode);
				h.startGame();
				assertEquals(Game.MODE_GAME,game.mode);
				assertEquals("lives for difficult "+d,lives[d],game.getLeft());
				assertEquals(0,game.getScore());
			}finally{
				h.close();
			}
		}
	}

	@Test
	public void groundLetterStartsWhenItsRowScrollsIn() throws Exception {
		TestHost h=TestHost.open();
		try{
			Game game=h.game;
			h.startGame();
			Field f=Game.class.getDeclaredField("map");
			f.setAccessible(true);
			// Game keeps its map private, so the field is read by reflection.
			Map map=(Map)f.get(game);
			// stage.txt row 19 col 6 is 'A': it starts when cntMap reaches 3 (row 19 = cntMap + 16)
			while(map.getArea()<3){
				// Until cntMap reaches 3, no sprite of the gc1Pms pool may be enabled.
				assertNull("started early at cntMap "+map.getArea(),started(game.gc1Pms));
				game.runFrame();
			}
			assertEquals(3,map.getArea());
			GPnormal a=(GPnormal)started(game.gc1Pms);
			assertNotNull("A not started at cntMap 3",a);
			// 6*30+15 = 195, the centre of column 6 if cells are 30 pixels wide; the y check that
			// follows is -45+1 = -44.
			assertEquals("column 6",6*30+15,a.x);
			// put 1.5 cells above the top edge, then one scroll step in that frame
			assertEquals(-45+1,a.y);
		}finally{
			h.close();
		}
	}

	/**
	 * Returns the first enabled sprite of the pool, or null when none has started.
	 */
	private static MoveSprite started(MoveSprite[] pool){
		for(MoveSprite m:pool) if(m.isEnabled()) return m;
		return null;
	}

	@Test
	public void eachDifficultyOpensItsOwnMap() throws Exception {
		String[] maps={"stage.txt","stage1.txt","stage2.txt"};
		for(int d=0;d<3;d++){
			final List<String> opened=new ArrayList<String>();
			// Serves each requested path from src/main/webapp and records its name, so the test
			// learns which data files Game asked for.
			URLStreamHandler rec=new URLStreamHandler(){
				protected URLConnection openConnection(final URL u){
					return new URLConnection(u){
						public void connect(){}
						public InputStream getInputStream() throws java.io.IOException {
							String name=u.getPath().replaceFirst("^/+","");
							opened.add(name);
							return new FileInputStream(new File("src/main/webapp",name));
						}
					};
				}
			};
			// URLs resolved against this code base keep its protocol and so use the recording
			// handler.
			TestHost h=TestHost.open(new URL(null,"rec:/",rec),"difficult",""+d);
			try{
				assertTrue(opened.contains("polygon.txt"));
				for(int m=0;m<3;m++)
					assertEquals("difficult "+d+" opens "+maps[m]+": "+opened,m==d,opened.contains(maps[m]));
			}finally{
				h.close();
			}
		}
	}

	@Test
	public void gameOverWithCreditsContinuesWithContinueCountAsScore() throws Exception {
		// Overrides the host's default debug value of 1.
		TestHost h=TestHost.open("debug","0");
		try{
			Game game=h.game;
			h.startGame();
			game.addScore(1234);
			// Negative lives end the game on the next frame.
			game.setLeft(-1);
			h.frames(1);
			assertEquals(Game.MODE_ENDING,game.mode);
			// GAME OVER shows for 40 frames, then the continue choice
			h.frames(45);
			assertEquals(Game.MODE_ENDING,game.mode);
			// LEFT then ENTER takes the continue; the score then holds the continue count 1, with
			// 4 lives and 3 credits.
			h.key(KeyEvent.VK_LEFT);
			h.key(KeyEvent.VK_ENTER);
			assertEquals(Game.MODE_GAME,game.mode);
			assertEquals("continues used",1,game.getScore());
			assertEquals(4,game.getLeft());
			assertEquals(3,game.getCredit());
		}finally{
			h.close();
		}
	}

	@Test
	public void heldClickOnEndShowsTheTitle() throws Exception {
		TestHost h=TestHost.open();
		try{
			Game game=h.game;
			h.startGame();
			game.setLeft(-1);
			h.frames(46);
			Field f=Ending.class.getDeclaredField("btnStart");
			f.setAccessible(true);
			java.awt.Rectangle end=((Botan)f.get(game.ending)).getRect();
			f=Game.class.getDeclaredField("map");
			f.setAccessible(true);
			// Aims at the centre of the End button, with y reduced by the map's getZureY value.
			int x=end.x+end.width/2,y=end.y+end.height/2-((Map)f.get(game)).getZureY();
			game.mouseMoved(new MouseEvent(game,MouseEvent.MOUSE_MOVED,0,0,x,y,0,false));
			// The press is held over two frames before the release and click arrive.
			game.mousePressed(new MouseEvent(game,MouseEvent.MOUSE_PRESSED,0,0,x,y,1,false));
			h.frames(2);
			game.mouseReleased(new MouseEvent(game,MouseEvent.MOUSE_RELEASED,0,0,x,y,1,false));
			game.mouseClicked(new MouseEvent(game,MouseEvent.MOUSE_CLICKED,0,0,x,y,1,false));
			h.frames(3);
			assertEquals(Game.MODE_TITLE,game.mode);
		}finally{
			h.close();
		}
	}

	@Test
	public void nameEntryRefusesBadNamesAndSendsAGoodOneForItsRank() throws Exception {
		int port;
		// Port 0 takes a free port; the socket is closed at once so the server can bind it.
		try(ServerSocket s=new ServerSocket(0)){ port=s.getLocalPort(); }
		// Runs ScoreServer in its own JVM from source, serving the data folder; its output is
		// discarded.
		Process server=new ProcessBuilder(System.getProperty("java.home")+"/bin/java",
			"stubs/ScoreServer.java","src/main/webapp",""+port).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		TestHost h=null;
		try{
			waitFor(port);
			// The server is the code base, so data files and the score CGI both come from it.
			h=TestHost.open(new URL("http://127.0.0.1:"+port+"/"),"score","1");
			Game game=h.game;
			toEntry(h,500);
			send(h,"");
			assertEquals("Please input your name.",message(game,"strNameIn"));
			send(h,"ab*c");
			assertEquals("The characters which you can input are",message(game,"strLank"));
			assertEquals("a-z or A-Z or 0-9 or blank or hyphen.",message(game,"strNameIn"));
			assertTrue("refused names are not sent",component(game,TextField.class).isEnabled());
			send(h,"abc");
			// The server's store starts empty, so the first score for a name ranks 1.
			assertEquals(1,game.sl.rank);
			assertEquals("You are the   1st prize!",message(game,"strLank"));
			assertFalse(component(game,TextField.class).isEnabled());
			// a click closes the entry; End goes back to the title
			h.click(10,10);
			assertFalse(component(game,TextField.class).isVisible());
			h.key(KeyEvent.VK_RIGHT);
			h.key(KeyEvent.VK_ENTER);
			assertEquals(Game.MODE_TITLE,game.mode);
			// The same name with 100, below its kept 500, gets rank 0 from the server.
			toEntry(h,100);
			send(h,"abc");
			assertEquals(0,game.sl.rank);
			assertEquals("Sorry, It isn't your best score.",message(game,"strLank"));
		}finally{
			if(h!=null) h.close();
			// destroy followed by waitFor makes sure the child JVM has ended before the test
			// returns.
			server.destroy();
			server.waitFor();
		}
	}

	private static void waitFor(int port) throws Exception {
		// 200 tries 50 ms apart give the server about 10 seconds to start listening.
		for(int i=0;i<200;i++){
			try(Socket s=new Socket("127.0.0.1",port)){ return; }
			catch(java.io.IOException e){ Thread.sleep(50); }
		}
		fail("stand-in did not answer on "+port);
	}

	/** From the title to the name entry of a game over with this score. */
	private static void toEntry(TestHost h,int score){
		h.startGame();
		h.game.setScore(score);
		h.game.setLeft(-1);
		TextField name=component(h.game,TextField.class);
		// Up to 60 frames for the name field to appear after the game over.
		for(int i=0;i<60&&!name.isVisible();i++) h.frames(1);
		assertTrue("name entry shown",name.isVisible());
	}

	/** Types the name and presses OK, as AWT delivers the button's action to the applet. */
	private static void send(TestHost h,String name){
		component(h.game,TextField.class).setText(name);
		Button ok=null;
		// If several buttons are labelled OK, the last one found is used.
		for(Component c:h.game.getComponents())
			if(c instanceof Button&&"OK".equals(((Button)c).getLabel())) ok=(Button)c;
		// action must return true, meaning Game handled the OK event.
		assertTrue(h.game.action(new Event(ok,Event.ACTION_EVENT,"OK"),"OK"));
	}

	private static <T> T component(Game game,Class<T> type){
		// Returns the first child of the given type; no match fails the test.
		for(Component c:game.getComponents()) if(type.isInstance(c)) return type.cast(c);
		throw new AssertionError("no "+type.getSimpleName());
	}

	/** The message lines Ending draws are private: nothing else shows them. */
	private static String message(Game game,String field) throws Exception {
		Field f=Ending.class.getDeclaredField(field);
		f.setAccessible(true);
		return (String)f.get(game.ending);
	}
}
