import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Plays the applet host's part in tests: a frame that gives the applet a peer, an AppletStub whose
 * code base is the data folder, and an AppletContext that records the clips played and the pages
 * shown.
 */
class TestHost implements AppletStub, AppletContext {
	/**
	 * The game exists from construction; open gives it the stub and the peer before init.
	 */
	final Game game=new Game();
	final Frame frame=new Frame();
	final HashMap<String,String> params=new HashMap<String,String>();
	final List<URL> played=new ArrayList<URL>();
	final List<URL> shown=new ArrayList<URL>();
	URL codeBase;

	/** Starts the applet as its host does: init, then the start of run() up to the title. */
	static TestHost open(String... nameValue) throws Exception {
		return open(new File("src/main/webapp/").toURI().toURL(),nameValue);
	}
	static TestHost open(URL codeBase,String... nameValue){
		TestHost h=new TestHost();
		h.codeBase=codeBase;
		// This is set before the test's pairs so that a test's "debug" overrides it.
		h.params.put("debug","1");	// no sound loaded, unless a test asks for debug 0
		// Arguments come in name,value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<nameValue.length;i+=2) h.params.put(nameValue[i],nameValue[i+1]);
		h.frame.setLayout(null);
		h.frame.add(h.game);
		h.game.setBounds(0,0,640,480);
		// addNotify makes the frame's and the applet's peers without showing the frame.
		h.frame.addNotify();
		h.game.setStub(h);
		h.game.init();
		// with no animation thread, run() does its start-up only
		h.game.run();
		return h;
	}
	void close(){
		frame.dispose();
	}

	/** Title to game with Enter. */
	TestHost startGame(){
		key(KeyEvent.VK_ENTER);
		return this;
	}
	void frames(int n){
		for(int i=0;i<n;i++) game.runFrame();
	}
	/** Presses and releases a key, a frame each. */
	void key(int code){
		// A key costs two frames, one after the press and one after the release.
		press(code);
		release(code);
	}
	void press(int code){
		game.keyPressed(new KeyEvent(game,KeyEvent.KEY_PRESSED,0,0,code,KeyEvent.CHAR_UNDEFINED));
		game.runFrame();
	}
	void release(int code){
		game.keyReleased(new KeyEvent(game,KeyEvent.KEY_RELEASED,0,0,code,KeyEvent.CHAR_UNDEFINED));
		game.runFrame();
	}
	void click(int x,int y){
		game.mouseMoved(new MouseEvent(game,MouseEvent.MOUSE_MOVED,0,0,x,y,0,false));
		game.mouseClicked(new MouseEvent(game,MouseEvent.MOUSE_CLICKED,0,0,x,y,1,false));
		game.runFrame();
	}
	/** The running pool sprites of a kind. */
	List<MoveSprite> running(int kind){
		List<MoveSprite> l=new ArrayList<MoveSprite>();
		// Only the first msCount slots are registered; the rest are not read.
		for(int i=0;i<game.msm.msCount;i++){
			if(game.msm.msKind[i]==kind&&game.msm.ms[i].isEnabled()) l.add(game.msm.ms[i]);
		}
		return l;
	}
	/** A stopped sprite of the pool kind, started through its own init. */
	<T extends EnemyPMS> T enemy(int kind){
		@SuppressWarnings("unchecked")
		T e=(T)game.msm.getStartItem(kind);
		// This starts the sprite as the game would, so the test gets a live enemy of that kind.
		e.init(-1);
		e.start();
		return e;
	}

	// AppletStub
	public boolean isActive(){ return true; }
	/**
	 * The document base and the code base are the same URL.
	 */
	public URL getDocumentBase(){ return codeBase; }
	public URL getCodeBase(){ return codeBase; }
	public String getParameter(String name){ return params.get(name); }
	public AppletContext getAppletContext(){ return this; }
	public void appletResize(int width,int height){}

	// AppletContext
	public AudioClip getAudioClip(final URL url){
		return new AudioClip(){
			// Played clips are only recorded; loop and stop do nothing, so no sound is made.
			public void play(){ played.add(url); }
			public void loop(){}
			public void stop(){}
		};
	}
	/**
	 * Every image is null, so nothing is drawn from images.
	 */
	public Image getImage(URL url){ return null; }
	public java.applet.Applet getApplet(String name){ return null; }
	public Enumeration<java.applet.Applet> getApplets(){ return Collections.enumeration(new ArrayList<java.applet.Applet>()); }
	public void showDocument(URL url){ shown.add(url); }
	public void showDocument(URL url,String target){ shown.add(url); }
	public void showStatus(String status){}
	public void setStream(String key,InputStream stream){}
	public InputStream getStream(String key){ return null; }
	/**
	 * There are no stream keys: null, not an empty iterator.
	 */
	public Iterator<String> getStreamKeys(){ return null; }
}
