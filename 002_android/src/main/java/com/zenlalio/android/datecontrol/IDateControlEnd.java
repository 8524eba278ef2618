package com.zenlalio.android.datecontrol;

import com.zenlalio.android.scrollcontrol.IEndScroll;

/**
* @ClassName: IDateControlEnd 
* @Description: 本类为单独滚动控件外部接口
*/
public interface IDateControlEnd extends IEndScroll{

}
