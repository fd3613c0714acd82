/*
 * Static helpers that detach a view from its parent and set its z position; both return at once on
 * a null view.
 */
package mxhd;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil
{
	private ViewUtil()
	{
		
	}
	
	public static void removeSelfFromParent(View view)
	{
		if(view == null)
		{
            return;
        }
		
		ViewGroup parent = (ViewGroup)view.getParent();
		if(parent == null)
		{
            return;
        }
		
		if(parent instanceof ViewGroup)
		{
			parent.removeView(view);
		}
	}
	
	public static void setPosZ(View view, float posZ)
	{
		if(view == null)
		{
            return;
        }
		
		// View.setZ exists only from API 21, so on older versions the view is left unchanged.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			view.setZ(posZ);
		}
	}

}
