package com.duowan.lolbox.moment;

import com.duowan.lolbox.BoxBaseFragment;

/**
 * A page of a moment pager that lists under the pager's shared header.
 */
public abstract class BaseMomentFragment extends BoxBaseFragment implements MomentListListener {
}
