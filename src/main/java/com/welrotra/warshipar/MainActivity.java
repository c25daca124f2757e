/*
 * Bridges a Unity game to Google sign-in, Google Play in-app billing, an analytics SDK and a few
 * Android UI services, with Unity scripts calling the public methods and results going back
 * through UnityPlayer.UnitySendMessage to the "IABListener" and "DataManager" objects. Billing
 * starts with IABInit, which sets up the helper and queries inventory; later purchase, consume and
 * query calls read and update the cached mInventory that those listeners share. Activity results
 * are routed by request code to either sign-in handling or the billing helper. Lifecycle methods
 * connect and disconnect the Google API client and dispose of the billing helper.
 */
package com.welrotra.warshipar;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.welrotra.warshipar.iab.util.IabHelper;
import com.welrotra.warshipar.iab.util.IabResult;
import com.welrotra.warshipar.iab.util.Inventory;
import com.welrotra.warshipar.iab.util.Purchase;
import com.welrotra.warshipar.iab.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity implements 
									GoogleApiClient.ConnectionCallbacks,
									GoogleApiClient.OnConnectionFailedListener
{
	static final String TAG = "Warship War";

	// Request code for the Google sign-in activity
    private static final int RC_SIGN_IN = 0;

    /* Client used to interact with Google APIs. */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Used only to show the Play services error dialog when a connection failure has no
     * resolution.
     */
    private GoogleApiAvailability mGoogleApiAvailability;
    
    /**
     * Product IDs from the last IABInit call, read later by the setup callback to build the
     * inventory query.
     */
    private String[] skuArray;
    
    /**
     * Set to this activity in onCreate, so analytics init must not be called before onCreate has
     * run.
     */
    Context mContext = null;
    
	IabHelper mHelper;
	/**
	 * Shared inventory cache, written by both query listeners and updated by the purchase and
	 * consume listeners; it stays null until a query succeeds.
	 */
	Inventory mInventory;
	/**
	 * Passed to launchPurchaseFlow so that the billing helper recognises the matching result in
	 * onActivityResult.
	 */
	static final int RC_REQUEST = 10001;
	
	/**
	 * Reports prices and owned items to Unity after the initial query, as
	 * "CUR*sku:price@sku:price" and "sku@sku"; with no SKU details at all, nothing is sent.
	 */
	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory)
		{
			// Is it a failure?
			if (result.isFailure()) {
			   complain("Inventory query failed: " + result);
			   return;
			}
			mInventory = inventory;
        	List<SkuDetails> skus = mInventory.getAllSkuDetails();
        	if(skus.size()!=0)
        	{
        		// The currency is taken from the first SKU only, e.g. "USD*", and each SKU then
        		// appends "sku:price@".
        		String skuString = skus.get(0).getPriceCurrencyCode()+"*";
        		for(int i=0;i<skus.size();i++)
            	{
            		SkuDetails skuDetail = skus.get(i);
            		skuString += skuDetail.getSku();
            		skuString += ":";
            		skuString += skuDetail.getPrice();
            		skuString += "@";
            	}
        		if(skuString.length()!=0)
        		{
        			// Drops the trailing '@', so gem1 at $0.99 and gem2 at $1.99 give
        			// "USD*gem1:$0.99@gem2:$1.99".
        			skuString = skuString.substring(0, skuString.length()-1);
            		UnityPlayer.UnitySendMessage("IABListener", "IABInitListener", skuString);
        		}

            	List<String> productList = mInventory.getAllOwnedSkus();
            	if(productList.size()>0)
            	{
            		String ProductListString = "";
            		for(int i=0;i<productList.size();i++)
            		{
            			ProductListString += productList.get(i);
            			ProductListString += "@";
            		}
            		// Strips the last '@' so owned items a and b become "a@b"; the size check
            		// above keeps this from cutting an empty string.
            		ProductListString = ProductListString.substring(0, ProductListString.length()-1);
            		
            		UnityPlayer.UnitySendMessage("IABListener", "OwnedProdutsListener", ProductListString);
            	}
        	}
		}
	};
	
	//called when purchase completed
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener(){

		// Any failure sends only "failed"; on success the purchase is cached so consumeProduct can
		// find it later.
		@Override
		public void onIabPurchaseFinished (IabResult result, Purchase purchase)
		{
			//if error occurred
			if(result.isFailure())
			{
				UnityPlayer.UnitySendMessage("IABListener", "PurchaseResultListener", "failed");
				return;
			}
			
			mInventory.addPurchase(purchase);
			
			// Fields are joined with '^' in the order sku, developer payload, order ID, original
			// JSON, signature, which Unity must split in that order.
			String callBackString = purchase.getSku();
			callBackString += "^";
			callBackString += purchase.getDeveloperPayload();
			callBackString += "^";
			callBackString += purchase.getOrderId();
			callBackString += "^";
			callBackString += purchase.getOriginalJson();
			callBackString += "^";
			callBackString += purchase.getSignature();
			UnityPlayer.UnitySendMessage("IABListener", "PurchaseResultListener", callBackString);
		}		
	};
	
	/**
	 * Used by queryInventory to refresh the cache without telling Unity; failures leave the old
	 * cache in place.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
	{
		public void onQueryInventoryFinished (IabResult result, Inventory inventory)
		{
			// Is it a failure?
			if (result.isFailure()) {
				return;
			}
			mInventory = inventory;	
		}
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
	{
		// Only a successful consume removes the SKU from the cache and notifies Unity with the
		// SKU; a failed consume sends nothing.
		public void onConsumeFinished (Purchase purchase, IabResult result)
		{
			if(result.isSuccess())
			{
				mInventory.erasePurchase(purchase.getSku());
				UnityPlayer.UnitySendMessage("IABListener", "ConsumeResultListener", purchase.getSku());
			}
		}
	};
	
	@Override
    protected  void  onCreate(Bundle savedInstanceState) 
    {
                super .onCreate(savedInstanceState);
                mGoogleApiAvailability = GoogleApiAvailability.getInstance();
                
        		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                // Sign-in uses the default options, and this activity receives the connection
                // callbacks.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                                .addConnectionCallbacks(this )
                                .addOnConnectionFailedListener(this )
                                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                .build();
                
                mContext = this;
                
        		// The helper is created here but not set up; startSetup waits until Unity calls
        		// IABInit.
        		mHelper =  new IabHelper(this);
        		// billing debug logging stays off
        		mHelper.enableDebugLogging(false);
    }
    
    @Override
    protected void onStart() 
    {
                super .onStart();
                // Connects on every start and pairs with the disconnect in onStop.
                mGoogleApiClient.connect();
    }
    
    @Override
    protected void onStop() 
    {
                super .onStop();

                if  (mGoogleApiClient.isConnected()) 
                {
                        mGoogleApiClient.disconnect();
                }
    }
    
	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{
		// Only failures with no resolution show the dialog, using request code 0; failures that do
		// have a resolution are ignored.
		if (!result.hasResolution()) 
		{
			// show the localized error dialog.
			mGoogleApiAvailability.getErrorDialog(this, result.getErrorCode(), 0).show();
			return;
		}
	}    
	    
    @Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) 
	{
		// The sign-in code is checked first; other codes go to the billing helper, and only
		// results that neither handles reach the superclass.
		if ( requestCode == RC_SIGN_IN) 
		{
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
			handleSignInResult(result);
		}
		else if (mHelper.handleActivityResult(requestCode, responseCode, intent))
		{
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
		else
		{
			super.onActivityResult(requestCode, responseCode, intent);
		}		
	}
    
	private void handleSignInResult(GoogleSignInResult result) 
	{
		if (result.isSuccess()) 
		{
			GoogleSignInAccount acct = result.getSignInAccount();
			// Unity receives the account ID on success or the literal "failed" otherwise, on the
			// same LoginCallBack method.
			UnityPlayer.UnitySendMessage("DataManager", "LoginCallBack", acct.getId());
		} 
		else 
		{
			complain("Login Failed: "+result.getStatus());
			UnityPlayer.UnitySendMessage("DataManager", "LoginCallBack", "failed");
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) 
	{
	}

	@Override
	public void onConnectionSuspended(int cause) 
	{
		// Attempt to reconnect
		mGoogleApiClient.connect();
	}
	
	public void googlePlusSignIn()
	{
		try{
		            // The result returns through onActivityResult under RC_SIGN_IN; any exception
		            // while starting sign-in is swallowed, so Unity gets no callback.
		            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		            startActivityForResult(signInIntent, RC_SIGN_IN);            
		}catch(Exception ex){}
	}

	/**
	 * Splits the argument on ';', so "gem1;gem2" yields two product IDs for the inventory query
	 * that runs once setup finishes.
	 */
	public void IABInit(String skuAndKey)
	{
		//initialize in-app purchases
		
		skuArray = skuAndKey.split(";");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) 
			{
				// If setup fails, an alert is shown and no inventory query runs, so Unity receives
				// no init message.
				if (!result.isSuccess()) 
				{
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				//IAB is fully set up
				if (mHelper == null)
					return;
				List<String> additionalSkuList = new ArrayList<String>();
				for(int i = 0;i<skuArray.length;i++)
				{
					additionalSkuList.add(skuArray[i]);
				}
				
				mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
			}
		});
	}
	
	
	//call to initiate the purchase of an item
	public void purchaseItem(String productID, String developerStr) 
	{
		// The developer string is sent with the purchase and comes back as the second '^' field in
		// the purchase callback.
		mHelper.launchPurchaseFlow(this, productID, RC_REQUEST, mPurchaseFinishedListener , developerStr);
	}
	
	public void queryInventory()
	{
		// Runs the query on the UI thread; exceptions are swallowed, leaving the cache unchanged.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
		    public void run()
			{
	            try
	            {
	                mHelper.queryInventoryAsync(mGotInventoryListener);
	            }
	            catch (Exception e)
	            { }
		    }
		});
	}
		
	public void consumeProduct(String productID)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
		    public void run()
			{
	            try
	            {
	                // Looks up the purchase in the cached inventory, so the product must have been
	                // queried or bought since the last cache update.
	                mHelper.consumeAsync(mInventory.getPurchase(productID), mConsumeFinishedListener);
	            }
	            catch (Exception e)
	            { }
		    }
		});
	}
	
    public void getAppVersion()
	{
		try
		{
			PackageManager pm = getPackageManager();			
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
			// Sends versionName to DataManager.GetVersion; if the lookup fails, only a log entry
			// is written and Unity gets no reply.
			UnityPlayer.UnitySendMessage("DataManager", "GetVersion", pinfo.versionName);
		}
		catch(final Exception e)
		{
			Log.e("VersionInfo", "Exception", e);
		}
	}
    
	/**
	 * Every error reported through here becomes a modal alert dialog as well as a log line.
	 */
	void complain(String message) 
	{
		alert(message);
	}

	void alert(String message) 
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// A null listener means the OK button just dismisses the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}
	
	public void onDestroy() 
	{
		super.onDestroy();

		Log.d(TAG, "Destroying helper.");
		// Disposing and then clearing the helper lets the setup callback's null check detect that
		// the activity is gone.
		if (mHelper != null) 
		{
			mHelper.dispose();
			mHelper = null;
		}
	}
	
	//<<------------------TalkingData声明
	static TDGAAccount account;
	
	/**
	 * Uses mContext, which stays null until onCreate has run.
	 */
	public void init(String appID, String channel) 
	{
		TalkingDataGA.init(mContext, appID, channel);
	}
	
	public void setAccount(String account_id) 
	{
        // Stored statically so later account-type calls can reach the account without passing it
        // again.
        account = TDGAAccount.setAccount(account_id);
	}
	public void setAccountType(TDGAAccount.AccountType accountType) 
	{
		// Calls made before setAccount are silently ignored.
		if (account != null)
			account.setAccountType(accountType);
	}
	
	public void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) 
	{
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}
	
	public void onChargeRequest(String orderId,
			String iapId, double currencyAmount,
			String currencyType, double virtualAmount,
			String paymentType) 
	{
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualAmount, paymentType);
	}
	
	public void onChargeSuccess(String orderId) {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
	
	public void onEvent(String eventID, Map<String, Object> eventData) 
	{
		TalkingDataGA.onEvent(eventID, eventData);
	}
	/**
	 * Unity must call this pair from its own resume and pause handling, because the activity
	 * lifecycle methods do not call them.
	 */
	public void onResumeTD() 
	{
		TalkingDataGA.onResume(this);
	}
	
	public void onPauseTD() 
	{
		TalkingDataGA.onPause(this);
	}
	//------------------------------------->>

	//	ShowToast    length of true is "long" else "short"
	public void ShowToast(final String content, final boolean length)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
		    public void run()
		    {
		        // true selects LENGTH_LONG and false selects LENGTH_SHORT.
		        Toast toast = Toast.makeText(UnityPlayer.currentActivity, content, 
		        		length?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		        toast.show();
		    }
		});
	}
	
	public void onClickCopy(String content)
	{
		ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // The clip has no label and holds only the plain text given.
        ClipData clipData = ClipData.newPlainText(null, content);  
        clipboardManager.setPrimaryClip(clipData);
	}

}
