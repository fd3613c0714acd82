/*
 * Shows a consent dialog whose layout and wording depend on the style passed in; each with two
 * links to agreement pages and OK, cancel and close buttons. The links that Html.fromHtml produces
 * are swapped for MyClickSpan objects, which open AgreementActivity with a "type" extra of 0 or 1.
 * Button listeners set before onCreate are held in the temp fields and attached once the views
 * exist. Pressing back ends the whole process. setMainActivity must be called before any link is
 * clicked, since the click handler starts activities through that field.
 */
package mxhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mxhd.fkfmj.mi.R;

public class UserAgreedDialog extends Dialog
{
	/**
	 * Null until setMainActivity is called; only MyClickSpan.onClick reads it.
	 */
	private Activity activity;

    private UserAgreedDialogStyle dialogStyle;
    private Context mContext;
	
	private Button mOKBtn;
	private Button mCancelBtn;
	private Button mCloseBtn;
	private TextView mTextView;

	/**
	 * Hold listeners passed to setOKBtn or setCancelBtn while the button fields are still null
	 * before onCreate; onCreate attaches them and clears these fields.
	 */
	private View.OnClickListener tempOkListener;
	private View.OnClickListener tempCancelListener;
	/**
	 * When false, the cancel button is hidden, but the close button remains and still gets the
	 * cancel listener.
	 */
	private boolean isFirst;

    public UserAgreedDialog(Context context,UserAgreedDialogStyle _style,boolean _isFirst)
    {
        super(context, R.style.Splash);
        dialogStyle = _style;
        mContext = context;
        isFirst = _isFirst;
    }
    
    public void setMainActivity(Activity _activity) 
    {
    	activity = _activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String htmlTextContent = "";
        // PermissionStyle uses protocol_dialog; every other style uses protocol_dialog2. Both
        // layouts share the button ids but differ in which text view holds the message.
        if(dialogStyle == UserAgreedDialogStyle.PermissionStyle)
        {
            setContentView(R.layout.protocol_dialog);

            mOKBtn = findViewById(R.id.protocol_ok);
            mCancelBtn = findViewById(R.id.protocol_cannel);
            mCloseBtn = findViewById(R.id.dialog_close);
            mTextView = findViewById(R.id.protocol_content_3);
            htmlTextContent = "请您阅读并同意"+"<a href=\"" + "https://test.com" + "\" target=\"_blank\">"+"《用户协议》"+"</a>" + "和"
                    +"<a href=\"" + "https://test.com" + "\" target=\"_blank\">"+"《隐私政策》"+"</a>";
        }
        else
        {
            setContentView(R.layout.protocol_dialog2);

            mOKBtn = findViewById(R.id.protocol_ok);
            mCancelBtn = findViewById(R.id.protocol_cannel);
            mCloseBtn = findViewById(R.id.dialog_close);
            mTextView = findViewById(R.id.protocol_content_1);
            htmlTextContent = "感谢您对本公司的支持！本公司非常重视您的个人信息与隐私信息。为了更好的保障您的个人权益，在您使用我们的产品前，请您认真阅读并了解"
                    +"<a href=\"" + "https://test.com" + "\" target=\"_blank\">"+"《隐私政策》"+"</a>" + "和"
                    +"<a href=\"" + "https://test.com" + "\" target=\"_blank\">"+"《用户协议》"+"</a>" + "内的所有条款。";
        }
        //对于不是第一次弹出此窗口的情况，不能取消
        if(!isFirst) mCancelBtn.setVisibility(View.GONE);

        mTextView.setText(Html.fromHtml(htmlTextContent));// 将cs内容添加到tv中,同时转换其中的html元素
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());// 会让URL超链接可以点击

        CharSequence text = mTextView.getText();// 获取textView的文本消息
        // Every span on the copy is cleared and then only MyClickSpan objects are put back over
        // the old link ranges, so a click runs onClick instead of the link's href. For the
        // PermissionStyle text, the first link covers characters 7 to 13 (a 7-character lead-in,
        // then the 6-character bracketed title) and the second covers 14 to 20.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) mTextView.getText();// 拿到textView的Text
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);// 该方法可以得到所有的链接对象
            SpannableStringBuilder style = new SpannableStringBuilder(text);// 创建新的带链接的Text
            style.clearSpans();
            for (final URLSpan urlSpan : urls) {
                MyClickSpan myClickSpan = new MyClickSpan();// 重写ClickSpan中的onclick方法
                //记录点击链接文本
                int start = sp.getSpanStart(urlSpan);
                int end2 = sp.getSpanEnd(urlSpan);
                // Holds the visible link text, not the href; onClick chooses the page by matching
                // this text.
                myClickSpan.clickUrl = mTextView.getText().toString().substring(start,end2);
                style.setSpan(myClickSpan, start, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 给链接设置监听
            }
            // The movement method set above still applies to the new text, so the replaced spans
            // stay clickable.
            mTextView.setText(style);
        }
        //设置预先输入
        if(tempOkListener != null) {
            mOKBtn.setOnClickListener(tempOkListener);
            tempOkListener = null;
        }
        // One listener serves both cancel and close, matching what setCancelBtn does after
        // creation.
        if(tempCancelListener != null) {
            mCancelBtn.setOnClickListener(tempCancelListener);
            mCloseBtn.setOnClickListener(tempCancelListener);
            tempCancelListener = null;
        }
    }
    
    /**
     * Before onCreate the button is null, so the listener is buffered; a second call before then
     * replaces the first.
     */
    public void setOKBtn(View.OnClickListener listener)
    {
    	if(mOKBtn == null) {
            tempOkListener = listener;
        }
    	else mOKBtn.setOnClickListener(listener);
    }
    
    /**
     * Once the views exist, the same listener goes to both the close and cancel buttons.
     */
    public void setCancelBtn(View.OnClickListener listener)
    {
    	if(mCancelBtn == null) {
            tempCancelListener = listener;
        }
    	else {
			mCloseBtn.setOnClickListener(listener);
    		mCancelBtn.setOnClickListener(listener);
        }
    }

    /**
     * 重写返回按扭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Only the first press of a held back key counts. The process is killed right after the
    	// stat call, so the dialog is never just dismissed.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
    	{ 			
    		UMStat.OnKillProcess(mContext);
            android.os.Process.killProcess(android.os.Process.myPid());
    	}  	
    	return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes link clicks to AgreementActivity according to the link text.
     */
    private class MyClickSpan extends ClickableSpan
    {
        public String clickUrl;
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//去除下划线
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {
            Log.i("UserAgreedDialog","clickLink " + clickUrl);
            // Text with the bracketed user-agreement title gives type 0, and text with the
            // privacy-policy title gives type 1. Any other text does nothing.
            if(clickUrl.indexOf("《用户协议》") != -1)
            {
                Intent intentAgree = new Intent(activity, AgreementActivity.class);
                intentAgree.putExtra("type",0);
                activity.startActivity(intentAgree);
            }
            else if(clickUrl.indexOf("隐私政策") != -1)
            {
                Intent intentAgree = new Intent(activity, AgreementActivity.class);
                intentAgree.putExtra("type",1);
                activity.startActivity(intentAgree);
            }
        }
    }
}
