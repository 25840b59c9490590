/*
 * Draws a text button centered on a point and turns mouse input into a click. Each frame the
 * caller passes the pointer position and press state to update. update sets one of four modes and
 * returns true only when the button is released over the button after being pressed there. paint
 * then draws the text alone, inside a raised or sunken 3D frame, or in the background color while
 * the button is disabled.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

//----------------------------------------------------
//クラスBotan
//
//	TiTleMenuクラスのボタン
//
//----------------------------------------------------

public class Botan{
	/**
	 * Top-left corner of the frame.
	 */
	private int x,y;         //ボタンの匡
	private int width;
	private int height;
	private Color colBack;   //ボタンの色
	private Color colMoji;   //ボタン文字
	private Color colWaku;   //ボタン縁
	private Font font;       //ボタン文字フォント
	private FontMetrics fm;  

	private String str;      //ボタン文字
	private boolean enabled; //有効
	/**
	 * Text origin, with mojiY on the baseline.
	 */
	private int mojiX,mojiY;
	/**
	 * Starts at 0, which is MODE_NORMAL.
	 */
	private int mode;        //ボタンの状態

	//----------------------------------------------------
	private final static int SUU_MODE = 4;

	//ボタンの状態
	private final static int MODE_NORMAL   =  0;   //通常
	private final static int MODE_OVER     =  1;   //オーバー中
	private final static int MODE_PUSH     =  2;   //押下中
	private final static int MODE_DEACTIVE =  3;   //無効中

	//----------------------------------------------------
	//メソッド
	//
	// コンストラクタ		ボタンの初期化
	// init()				アニメーションの初期化
	// update(int,int,boolean)	ボタンの計算
	// paint(Graphics)		ボタンの描画
	// active()				ボタンを有効にする
	// deactive()			ボタンを無効にする
	//----------------------------------------------------
	public Botan(int mx,int my,String str,Font font,FontMetrics fm,Color colBack,Color colMoji,Color colWaku){
		this.str = str;
		this.font = font;
		this.fm = fm;
		this.colBack = colBack;
		this.colMoji = colMoji;
		this.colWaku = colWaku;

		enabled = true;
		// Example: text 100 wide and 20 high at (mx,my) gives a 120 by 24 frame from mx-60, my-12,
		// with the text drawn from mx-50 on baseline my+6.
		int sw = fm.stringWidth(str);       //文字長さ
		int sh = fm.getHeight();            //文字高さ
		mojiX = mx-sw/2;                    //左
		mojiY = my+sh/3;                    //上（decent）
		width = (int)(sw*1.2);
		height = (int)(sh*1.2);
		x = mx-width/2;
		y = my-height/2;
	}

	//情報の初期化（未使用)
	public void init(){

	}
	
	//ボタンの画面処理
	public boolean update(int xs,int ys,boolean flgPush){
		boolean flgCall = false;
		// A disabled button keeps MODE_DEACTIVE and never reports a click.
		if(!enabled) return flgCall;
		// The inside test includes the left and top edges but excludes x+width and y+height.
		if( xs >= x && xs < x+width && ys >= y && ys < y+height){     //マウスポインタが乗ってる場合
			if(flgPush){
				mode = MODE_PUSH;
			}else{
				// A press and a release both inside give one true. Moving out while pressed resets
				// the mode to normal, which cancels the click.
				if(mode == MODE_PUSH) flgCall = true;         //離したとき処理を呼出
				mode = MODE_OVER;
			}
		}else{
			mode = MODE_NORMAL;
		}
		return flgCall;
	}

	//ボタンの画面処理
	public void paint(Graphics g){
		switch(mode){
		case MODE_NORMAL:
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str,mojiX,mojiY);
			break;
		case MODE_OVER:
			g.setColor(colWaku);
			g.draw3DRect(x,y,width,height,true);
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str,mojiX,mojiY);
			break;
		case MODE_PUSH:
			g.setColor(colWaku);
			g.draw3DRect(x,y,width,height,false);
			g.setColor(colMoji);
			g.setFont(font);
			// The text drops two pixels so the button looks pressed.
			g.drawString(str,mojiX,mojiY+2);
			break;
		case MODE_DEACTIVE:
			g.setColor(colBack);
			g.setFont(font);
			g.drawString(str,mojiX,mojiY);
			break;
		}
	}

	//ボタンの有効化
	public void active(){
		enabled = true;
		mode = MODE_NORMAL;
	}

	//ボタンの無効化
	public void deactive(){
		enabled = false;
		mode = MODE_DEACTIVE;
	}

	public int getX(){return x;}
	public int getY(){return y;}
	public int getWidth(){return width;}
	public int getHeight(){return height;}

	private Rectangle rect = new Rectangle();
	
	//マスク用ボタンの匡	
	public Rectangle getRect(){
		// The same Rectangle is returned on every call and overwritten each time. The +1 matches
		// draw3DRect, whose outline reaches one pixel past width and height.
		rect.reshape(x,y,width+1,height+1);//+1は関係なさげ・・・
		return rect;
	}
}
