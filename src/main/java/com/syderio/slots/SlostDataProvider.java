/*
 * Keeps the player's save state in one static JSON object and persists it twice, to
 * SharedPreferences and to a file on external storage. The state covers coins, gems, level,
 * experience, bonus time, purchase tallies and mapped records. init must run first: it stores the
 * Context that every persistence call uses, loads whichever saved copy has the higher version, and
 * fills the table that links store product ids to item numbers. Every setter changes Data and then
 * calls saveData, which bumps the version, encodes the JSON and writes both copies. The class also
 * relays purchases to native code on the GL thread and opens rating, store and link screens.
 */
package com.syderio.slots;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syderio.billingv3.BillHold;
import com.syderio.slotscasino.R;
import com.syderio.slotscasino.SlotsMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class SlostDataProvider {
	/**
	 * Set by init and null until then, so every SharedPreferences access and networkIsOk need init
	 * to have run.
	 */
	protected static Context CONTEXT;
    public final static String SHARED_KEY = "slots";
    /**
     * Directory for the file copy of the save, resolved once when the class loads.
     */
    public static String ROOT_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.zenlara/slotsvegas/";
    /**
     * In-memory save state shared by all getters and setters; loadData or firstInitData replace it
     * wholesale.
     */
    private static JSONObject Data = new JSONObject();
    /**
     * Maps store product ids to numeric item ids and is filled by init; finishBuy looks up
     * forward, buyProduct searches in reverse.
     */
    private static Map<String,Integer> productMap=new HashMap<String,Integer>();
	public static String APPID="YOUR_APP_ID";
	public static String SECRETKEY="YOUR_SECRET_KEY";
	/**
	 * Order matters: loadData needs CONTEXT, and the statistics push starts on a
	 * background-priority thread only if a network is connected at this moment.
	 */
	public static void init(Context c){	
		CONTEXT=c;
		loadData();
		String PRE="syderio";
		// Coin items map to 1..6 and gem items to 11, 22, ..., 66, so the two groups never share a
		// value.
		productMap.put(PRE+".slots.coin.001", 1);
		productMap.put(PRE+".slots.coin.002", 2);
		productMap.put(PRE+".slots.coin.003", 3);
		productMap.put(PRE+".slots.coin.004", 4);
		productMap.put(PRE+".slots.coin.005", 5);
		productMap.put(PRE+".slots.coin.006", 6);
		productMap.put(PRE+".slots.gem.001", 11);
		productMap.put(PRE+".slots.gem.002", 22);
		productMap.put(PRE+".slots.gem.003", 33);
		productMap.put(PRE+".slots.gem.004", 44);
		productMap.put(PRE+".slots.gem.005", 55);
		productMap.put(PRE+".slots.gem.006", 66);
		
		// These two break the suffix pattern: .coin.102 maps to 101 and .coin.103 to 102.
		productMap.put(PRE+".slots.coin.102", 101);
		productMap.put(PRE+".slots.coin.103", 102);
		if(networkIsOk()){
			new Thread(new Runnable(){
				@Override
				public void run(){
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					SlotsStaticsUtil.initAndPushData();
				}
			}).start();
		}
	}
	/**
	 * True only when an active network exists and reports itself both available and connected.
	 */
	public static boolean networkIsOk(){
		ConnectivityManager nw = (ConnectivityManager) CONTEXT
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = nw.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Unknown product ids are ignored. The native callback is queued on the GL thread, while the
	 * pay tally is recorded at once on the calling thread. For example, the .gem.002 id sends 22
	 * to native code and raises pay["22"] by one.
	 */
	public synchronized static void finishBuy(final String productId){
		if(productMap.containsKey(productId)){
			SlotsMainActivity.context.runOnGLThread(new Runnable(){

				@Override
				public void run() {
					nativePaySuccess(productMap.get(productId));
				}
				
			});
			addPayStat(String.valueOf(productMap.get(productId)));
		}
	}
	/**
	 * Default state for a fresh install: 600 coins, 10 gems, level 1, no experience, version 1.
	 * loadData saves it at once, so the stored version becomes 2.
	 */
	public static void firstInitData() {

		Data = new JSONObject();	
		Data.put("coin", 600f);
		Data.put("gems", 10);
		Data.put("level", 1);
		Data.put("exp", 0d);
		Data.put("ver", 1);
		Data.put("bonusCollectTime", 0);
		
	}
	/**
	 * Writes the already encoded string, replacing any earlier file; parent directories are
	 * created only when the file is missing. If mkdirs fails nothing is written, and any exception
	 * is swallowed, which leaves the SharedPreferences copy as the only fresh one.
	 */
	public static void saveDataToFile(String data){
		try {
			File f=new File(ROOT_PATH+"userData.gg");
			boolean makeFile=true;
			if(!f.exists()){
				File p=f.getParentFile();
				if(!p.exists()){
					makeFile=p.mkdirs();
				}
			}
			if(makeFile){
				OutputStream output = new FileOutputStream(f);
				try {
					output.write(data.getBytes());
					output.flush();
				} finally {
					output.close();
				}
			}
			
		} catch (Throwable t) {

		}
	}
	/**
	 * Returns the whole file as a string, or null when the file is missing or reading throws. The
	 * buffer is sized from available() and filled with readFully.
	 */
	public static String loadDataFromFile(){
		try {
			File f=new File(ROOT_PATH+"userData.gg");
			if(f.exists()){
				FileInputStream fis = new FileInputStream(f);  
				try {
					int size = fis.available(); 
					byte[] buffer = new byte[size];
					new DataInputStream(fis).readFully(buffer);
					// Decodes with the platform default charset, matching getBytes() in
					// saveDataToFile.
					return new String(buffer);
				} finally {
					fis.close();
				}
			}
		} catch (Throwable t) {
		
		}
		return null;
	}
	// Picks whichever saved copy carries the higher version.
	private static JSONObject toJson(String spData, String fileData) {
		JSONObject result = null;
		// Both inputs arrive encoded, and a copy that decodes to null is skipped. Only a strictly
		// higher ver replaces the result, so on a tie the SharedPreferences copy wins (prefs ver 5
		// and file ver 5 returns prefs). A copy whose stored ver is 0 or less is never chosen.
		int highestVer = 0;
		if (spData != null) {
			spData = Utils.decode(spData);
			if (spData != null) {
				JSONObject obj = JSONObject.parseObject(spData);
				int ver = getVer(obj);
				if (ver > highestVer) {
					result = obj;
					highestVer = ver;
				}
			}
		}
				
		if (fileData != null) {
			fileData = Utils.decode(fileData);
			if (fileData != null) {
				JSONObject obj = JSONObject.parseObject(fileData);
				int ver = getVer(obj);
				if (ver > highestVer) {
					result = obj;
					highestVer = ver;
				}
			}
		}

		return result;
	}

	/**
	 * A missing ver counts as 1, the same value firstInitData writes.
	 */
	private static int getVer(JSONObject obj) {
		int ver = 1;
		if (obj.containsKey("ver")) {
			ver = obj.getIntValue("ver");
		}
		return ver;
	}
	/**
	 * Reads both encoded copies and keeps the newer one or the defaults. It then saves at once, so
	 * both stores end up with the same content and a version one higher.
	 */
	public static void loadData(){
	    String spData = CONTEXT.getSharedPreferences(SHARED_KEY,
				Context.MODE_PRIVATE).getString("data", null);
	    
	    String fileData = loadDataFromFile();
	    JSONObject dataJson = toJson(spData, fileData);
		if (dataJson == null) {
			firstInitData();
		} else {
			Data = dataJson;
		}
	    
	    saveData();
	}
	/**
	 * Every save raises ver before writing, so a later write always outranks an earlier one in
	 * toJson. The same encoded string goes first to SharedPreferences, where commit writes
	 * synchronously, and then to the file.
	 */
	public static synchronized void saveData(){
		if(!Data.containsKey("ver")){
			Data.put("ver", 1);
		}
		Data.put("ver", Data.getIntValue("ver")+1);
		String data= Utils.encode(Data.toJSONString());
		System.out.println(Utils.decode(data));
		CONTEXT.getSharedPreferences(SHARED_KEY,
				Context.MODE_PRIVATE).edit().putString("data", data).commit();
		
		saveDataToFile(data);
	}
	
	/**
	 * This flag is set once either rating-dialog button is pressed; showRateDlg stops counting
	 * after that.
	 */
	public static boolean isPopedComment(){
		return CONTEXT.getSharedPreferences(SHARED_KEY,
				Context.MODE_PRIVATE).getBoolean("pop_comment", false);
	}
	
	public static void setPopedComment(){
		 CONTEXT.getSharedPreferences(SHARED_KEY,
				Context.MODE_PRIVATE).edit().putBoolean("pop_comment", true).commit();
	}
	
	/**
	 * Counts showRateDlg calls made while the flag is unset; it lives outside Data, so it is
	 * neither versioned nor written to the file.
	 */
	public static int getRequsetComment(){
		return CONTEXT.getSharedPreferences(SHARED_KEY,
				Context.MODE_PRIVATE).getInt("count_comment", 0);
	}
	
	public static void setRequestComment(int count){
		CONTEXT.getSharedPreferences(SHARED_KEY,
				Context.MODE_PRIVATE).edit().putInt("count_comment", count).commit();
	}
	
	/**
	 * Getters read only the in-memory Data, which reflects the last load or setter.
	 */
	public static double getCoin() {
		return Data.getDoubleValue("coin");
	}

	/**
	 * Each setter writes one key and immediately persists the whole state.
	 */
	public synchronized static void saveCoin(double coin){
		Data.put("coin", coin);
		saveData();
	}
	

	public synchronized static void saveGems(int gems){
		Data.put("gems", gems);
		saveData();
	}
	public static int getGems() {
		return Data.getIntValue("gems");
	}
	
	public synchronized static void saveLevel(int level){
		Data.put("level", level);
		saveData();
	}
	public static int getLevel() {
		return Data.getIntValue("level");
	}
	
	public synchronized static void saveExp(double exp){
		Data.put("exp", exp);
		saveData();
	}
	public static double getExp() {
		return Data.getDoubleValue("exp");
	}
	
	/**
	 * Holds whatever long the caller stored; firstInitData sets it to 0.
	 */
	public static long getLastBonusCollectTime(){
		return Data.getLongValue("bonusCollectTime");
	}
	public synchronized static void setLastBonusCollectTime(long t){
		Data.put("bonusCollectTime", t);
		saveData();
	}
	
	/**
	 * Reverse lookup of productMap by value; for example, 22 finds the .gem.002 id. An item number
	 * with no product does nothing.
	 */
	public static void buyProduct(int itemId){
		String proId=null;
		for(String pid: productMap.keySet()){
			if(productMap.get(pid)==itemId){
				proId=pid;
				break;
			}
		}
		if(proId!=null){
			BillHold.getHold().buyChips(proId);
		}	
	}
	
	public static void umenOnEvent(String eid){
		MobclickAgent.onEvent(SlotsMainActivity.context, eid);
		// The two bonus-pool events also bump the local bonuspool counter and save.
		if("WIN_BONUS_POOL_FIRST_COUNT".equals(eid)||"WIN_BONUS_POOL_COUNT".equals(eid)){
			addWinBonusPool();
		}
	}

	public static void initTapjoy() { 
		// Only a thread with a Looper takes this branch; the re-entrant call on the worker thread
		// skips it and returns.
		if(Looper.myLooper()!=null){
		// Re-enters on a worker thread, which has no looper.
		new Thread(new Runnable() {
			public void run() {
				SlostDataProvider.initTapjoy();
			}
		}).start();
		}
	}
	
	/**
	 * Returns a new, empty table on every call.
	 */
	protected static Hashtable<String, Object> getTapjoyFlags() {
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		return connectFlags;
	}
	public static void showTapjoy(){
		
	}

	public static void feedback() {
		Utils.feedBackEmail();
		
	}
	public static void showCharboost(){
		SlotsMainActivity.context.showChartboost();
	}

	private static final int APP_RATE_VALUE = 1;
	/**
	 * Each call while the rating flag is unset raises the stored counter. The dialog appears only
	 * once the count read before that increment reaches 18, so from the 19th call on. It keeps
	 * appearing until either button sets the flag.
	 */
	public static void showRateDlg(final int code) {
		boolean poped=isPopedComment();
		if(!poped){
			int count=getRequsetComment();
			setRequestComment(count+1);
			if(count>=18){
				SlotsMainActivity.context.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						int titleId=R.string.rate_content2;
						// Code 1 picks the rate_content title; any other code uses rate_content2.
						if(code==APP_RATE_VALUE){
							titleId=R.string.rate_content;
						}
						AlertDialog dlg = new AlertDialog.Builder(SlotsMainActivity.context)
                        .setTitle(titleId)
                        .setPositiveButton(R.string.rate_comment, new DialogInterface.OnClickListener() {             
                            public void onClick(DialogInterface dialog, int whichButton) {
                                 Intent it = new Intent(Intent.ACTION_VIEW);
                                 it.setData(Uri.parse("market://details?id="+CONTEXT.getPackageName()));
                                 it = Intent.createChooser(it, null);
                                 SlotsMainActivity.context.startActivity(it);
                                 setPopedComment();
                            }
                        })
                        .setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            	setPopedComment();
                            }
                        }).create();
						 dlg.show();
					}
					
				});
			}
		}
		
	}
	public static void clickPokerAds() {
		
		// Opens another app's store listing through a chooser, the same way as the rating dialog.
		Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse("market://details?id=com.zenlara.pokerking"));
        it = Intent.createChooser(it, null);
        SlotsMainActivity.context.startActivity(it);
		
	}
	public static void clickBingoAds() {
		
		Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse("market://details?id=com.syderio.bingo"));
        it = Intent.createChooser(it, null);
        SlotsMainActivity.context.startActivity(it);
		
	}
	/**
	 * Splits "key=value" pairs on commas and stores them as string values under "mapped_" plus the
	 * id value; for example, "id=3,score=10" is saved as mapped_3. Every part needs an "=",
	 * otherwise datas[1] is out of range, and a later duplicate key overwrites an earlier one.
	 */
	public synchronized static void saveWithMappingId(String sprData){
		String[] as=sprData.split(",");
		Map<String,String> map=new HashMap<String,String>();
		for(String t:as){
			String[] datas=t.split("=");
			map.put(datas[0], datas[1]);
		}
		Data.put("mapped_"+map.get("id"), map);
		saveData();
	}
	/**
	 * Rebuilds the comma-separated form from the stored object, or returns null when nothing is
	 * stored for the id. The entry order follows the JSON object, not necessarily the order of the
	 * saved string.
	 */
	public static String getWithMappingId(int id){
		JSONObject obj=Data.getJSONObject("mapped_"+id);
		if(obj!=null){
			StringBuilder sb=new StringBuilder();
			for(Map.Entry<String,Object> entry:obj.entrySet()){
				sb.append(String.format("%s=%s,", entry.getKey(),entry.getValue()));
			}
			if(sb.length()>0){
				// Drops the trailing comma the loop leaves after the last pair.
				sb.deleteCharAt(sb.length()-1);
			}
			return sb.toString();
		}
		return null;
	}
	
	public static boolean isWinBonusPool(){
		return Data.containsKey("winBonusPool")?Data.getBooleanValue("winBonusPool"):false;
	}
	public synchronized static void setWinBonusPool(boolean wbp){
		Data.put("winBonusPool", wbp);
		saveData();
	}
	/**
	 * True once addPayStat has counted any purchase.
	 */
	public static boolean isPayed(){
		return getPayCount()>0;
	}
	public static void setPayed(boolean payed){
	}
	/**
	 * Keeps a per-item tally under "pay"; two buys of item 22 give {"22":2}. A missing type reads
	 * as 0 before the increment.
	 */
	public synchronized static void addPayStat(String type){
		JSONObject payInfo=null;
		if(!Data.containsKey("pay")){
			payInfo=new JSONObject();
			Data.put("pay",payInfo);
		}else{
			payInfo=Data.getJSONObject("pay");
		}
		payInfo.put(type, payInfo.getIntValue(type)+1);	
		
		saveData();
	}
	public synchronized static void addWinBonusPool(){
		if(!Data.containsKey("bonuspool")){
			Data.put("bonuspool",1);
		}else{
			Data.put("bonuspool",Data.getIntValue("bonuspool")+1);
		}
		saveData();
	}
	/**
	 * Stays 0 until the first bonus-pool event.
	 */
	public static int getWinBonusPool(){
		if(!Data.containsKey("bonuspool")){
			return 0;
		}else{
			return Data.getIntValue("bonuspool");
		}
	}
	
	/**
	 * Sums every item tally; for example, {"1":1,"22":2} gives 3.
	 */
	public static int getPayCount(){
		int count=0;
		if(!Data.containsKey("pay")){
			return count;
		}
		JSONObject jobj=Data.getJSONObject("pay");
		for(String key : jobj.keySet()){
			count+=jobj.getIntValue(key);
		}
		return count;
	}
	/**
	 * Null before any purchase; otherwise the tally as JSON text.
	 */
	public static String getPayStat(){
		if(!Data.containsKey("pay")){
			return null;
		}else{
			return Data.getJSONObject("pay").toJSONString();
		}
	}
	private static void nativePaySuccess(int itemId){
		Fdsafddsaf.nativePaySuccess(itemId);
	}
	/**
	 * Opens any URL with an ACTION_VIEW intent started from the main activity, without a chooser.
	 */
	public static void openURL(String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		SlotsMainActivity.context.startActivity(i);		
	}
}
