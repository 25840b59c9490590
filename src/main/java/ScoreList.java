/*
 * Checks a player name, sends a score to a CGI script beside the applet and turns the reply into
 * message codes. Positive codes are outcomes (placed, waiting, out of range, not best) and
 * negative codes are errors. getMessage1 and getMessage2 map each code to the two lines shown to
 * the player. rank keeps the last rank the server reported and feeds the placed message.
 * errorTrans picks out the codes for which a resend makes sense.
 */
import java.applet.Applet;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ScoreList{
	
	//********************************************************
	//*****	制御系
	//********************************************************	
	public boolean enabled;

	//********************************************************
	//*****	定数
	//********************************************************
	
	private static final int MSGNO_OK = 1;			//ランキングに名前が入れたとき
	private static final int MSGNO_WAIT = 2;		//ランク通信中
	private static final int MSGNO_OUT = 3;			//圏外のとき 
	private static final int MSGNO_NOTBEST=4;		//ベストスコアでないとき

	private static final String STR_OK="You are the ";
	private static final String STR_OK2=" prize!";

	
	private static final String STR_OUT="Sorry, You didn't win a prize.";
	private static final String STR_NOTBEST="Sorry, It isn't your best score.";

	private static final int MSGNO_OVER=-1;			//名前文字数
	private static final int MSGNO_ANY=-2;			//名前文字種
	private static final int MSGNO_SEND=-3;			//送信エラー
	private static final int MSGNO_ZERO=-4;			//記入なし
	private static final int MSGNO_TIMEOUT=-5;		//タイムアウトによる送信エラー

	private static final String STR_CLICK="Click to return";
	private static final String STR_WAIT="Please wait...";

	private static final String STR_BADNAME1="Make it less than ";
	private static final String STR_BADNAME2=" characters.";
	private static final String STR_BADNAME3="The characters which you can input are";
	private static final String STR_BADNAME4="a-z or A-Z or 0-9 or blank or hyphen.";
	
	private static final String STR_BADNAME5="Please input your name.";
	private static final String STR_SENDERR1= "Data transmitting error";
	private static final String STR_SENDERR2= "Please try it one more time.";
	private static final String STR_SENDERR3= "It's time out.";

	private static final String CGI_SCORE="cgi/addScoreAF3.cgi";
	
	//********* ランキングデータ設定用 *****************************************
	private static final int SC_SUU=300;	//ランクデータ数
	private static final int NAME_LEN=12;	//登録名前の文字数
	//***************************************************************************

	protected int rank=SC_SUU;										//登録順位

   	/**
   	 * Indexed by main.lang, so only languages 0 and 1 produce a value.
   	 */
   	private String[] LANG={"","e"};
	//********************************************************
	//***** 参照系
	//********************************************************	
	private Game main;
	
	ScoreList(Applet parent){
		main=(Game)parent;
	}
	
	//順位の表示文字列（右寄せ3桁＋序数の接尾辞）
	protected static String GetLankLayout(int inLan){
		
		// The number is padded with three spaces and only the last three characters are kept: 7
		// becomes "  7" and 300 stays "300".
		String pattern="   ";
		String sPattern=pattern+inLan;
		pattern= sPattern.substring(sPattern.length()-3);                       //うしろ3桁分のみ代入
		
		// A tens digit of 1 forces "th": 12 gives 12%100/10 = 1, so "12th". 22 gives tens digit 2
		// and units digit 2, so "22nd".
		switch(inLan%100/10==1 ? 0 : inLan%10){	// 11th to 13th, but 21st
		case 1:
			pattern=pattern+"st";break;
		case 2:
			pattern=pattern+"nd"; break;
		case 3:
			pattern=pattern+"rd"; break;
		default:
			pattern=pattern+"th"; break;
		}
		
		return pattern;
	}

	public int checkName(String na){
		
		char[]c=new char[NAME_LEN];

		int j;

		na=na.trim();																		//余分な空白クリア
		// The trimmed name is checked against the limit before the copy, so the 12-char buffer
		// cannot overflow. A 13-char name returns MSGNO_OVER.
		if(na.length()>NAME_LEN) return MSGNO_OVER;							//文字数オーバー
		j=na.length();
		if(j==0) return MSGNO_ZERO;
		na.getChars(0,j,c,0);					//文字列を文字配列に変換

		for(int i=0;i<j;i++){
			//小文字・大文字・数字○・スペース○・ハイフン○・その他×
			
			if('a'<=c[i] && c[i]<='z') continue;			//a-z ok
			if('A'<=c[i] && c[i]<='Z') continue;			//A-Z ok
			if('0'<=c[i] && c[i]<='9') continue;			//0-9 ok
			if(' '==c[i]) continue;					//blank ok
			if('-'==c[i]) continue;					//hyphen ok
			// With language 0, any character with code 256 or above is also accepted.
			if(main.lang==0 && c[i]>=256) continue;//全角に対応
			
			return MSGNO_ANY;
   		}

		// Success is reported as MSGNO_WAIT, the same code that shows the "please wait" text while
		// the score is sent.
		return MSGNO_WAIT;								//ok
		
	}
		
	public String getMessage2(int no){
	    switch(no){
	    case MSGNO_OK: /* ok */
	    case MSGNO_OUT:
	    case MSGNO_NOTBEST:
	    	return STR_CLICK;
		case MSGNO_OVER: /* 文字数オーバー */
			return STR_BADNAME1+NAME_LEN+STR_BADNAME2;
		case MSGNO_WAIT: /* しばらくお待ち下さい */
			return STR_WAIT;
		case MSGNO_ANY: /* 使えない文字がある */
			return STR_BADNAME4;
		case MSGNO_SEND:
		case MSGNO_TIMEOUT:
			return STR_SENDERR2;
		case MSGNO_ZERO:
			return STR_BADNAME5;
		}
		// Codes not listed give an empty line.
		return "";
			
	}

	public  String getMessage1(int no){
	    switch(no){
	    case MSGNO_OK:	/* ok */
	    	return STR_OK+GetLankLayout(rank)+STR_OK2;
	    case MSGNO_WAIT:
	    	return "";
	    case MSGNO_OUT:
	    	return STR_OUT;
	    case MSGNO_NOTBEST:
	    	return STR_NOTBEST;
	    case MSGNO_OVER: /* 文字数オーバー */
	    	return "";
		case MSGNO_ANY: /* 使えない文字がある */
			return STR_BADNAME3;
		case MSGNO_SEND:
			return STR_SENDERR1;
		case MSGNO_TIMEOUT:		//コネクトタイムアウト
			return STR_SENDERR3;
		case MSGNO_ZERO:
			return "";
		}
		return "";
			
	}
	       
	public  String getWaitMsg2(){
		return getMessage2(MSGNO_WAIT);
	}

	
	public  String getWaitMsg1(){
		return getMessage1(MSGNO_WAIT);
	}

			
	//********************************************* 文字バイト変換用　**************************************************************************
	public String encode2(String str){
		String append="";	
    	for(int i=0;i<str.length();++i){

    		// Each character is encoded on its own with the single-argument URLEncoder.encode,
    		// which uses the platform default charset.
    		String appendTmp=URLEncoder.encode(str.substring(i,i+1));
    		
    		//「\」と「?」は別のコードに置き換える
    		if(appendTmp.equals("%5C")){
    			// Backslash and question mark are sent as these fixed byte pairs instead of their
    			// usual escapes.
    			appendTmp="%81%95";
    		}
    		if(appendTmp.equals("%3F")){
    		   appendTmp="%81%60";
    		}
    		 append=append+appendTmp;
    	}
		return append;
	}

	//スコアデータ通信
	public int AddScore(int score,String myname,int clear){
		int re;
		int msg=0;
		main.showStatus("NOW SENDING ...");
		
		//登録名前の文字数を制限
		myname=myname.trim();
		// Overlong names are cut to 12 characters here rather than rejected.
		if(myname.length()>NAME_LEN)	myname=myname.substring(0,NAME_LEN);
		
		try{
			// A language index outside 0..1 throws inside the try, so it ends up as MSGNO_SEND.
			String s= "mode=MODE_KEY_PLACEHOLDER"
				+ "&" + "score=" + String.valueOf(score)
				+ "&" + "area=" +String.valueOf(clear)
				+ "&" + "lang=" + LANG[main.lang]
				+ "&" + "no=" +main.nanido
				+ "&" + "name=" + encode2(myname.trim())
			;	
			String u=CGI_SCORE + "?" + s ;
    	
    		// The script path is resolved against the applet's code base.
    		URL url=new URL(main.getCodeBase(),u);
    		URLConnection sc1=url.openConnection();
    		sc1.setDoInput(true);
			sc1.setUseCaches(false); 
    		DataInputStream ips=new DataInputStream(sc1.getInputStream());
		
   			// Only the first reply line is read. A missing or non-numeric line throws and becomes
   			// MSGNO_SEND. The finally block closes the stream either way.
   			try { re=  Integer.parseInt(ips.readLine()); }
 			finally { ips.close(); }

		}
		catch(Exception e1){
			System.out.println("ScoreList: Add Score Error:"	);	
			msg=MSGNO_SEND;
			main.showStatus("ScoreList: Add Score Error:");
			return msg;
		}
    	
		main.showStatus(" ");
		// rank changes only after a successful exchange.
		rank=re;
		
		// Above 300 is out of range, 0 is not a best score and -1 is a timeout. Every other value,
		// including other negatives, counts as placed: 5 gives "You are the   5th prize!".
		if(rank>SC_SUU)		msg=MSGNO_OUT;
		else if(rank==0)	msg=MSGNO_NOTBEST;
		else if(rank==-1)	msg=MSGNO_TIMEOUT;		
		
		else msg=MSGNO_OK;
  		
  		return msg;
	}
	
	public boolean errorTrans(int msg){
		
		// True only for the two transmission failures, not for name errors.
		if(msg==MSGNO_SEND || msg==MSGNO_TIMEOUT) return true;
		else return false;
	}

}
