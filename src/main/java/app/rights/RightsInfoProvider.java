package app.rights;

import com.tormedex.functions.rights.model.PayItem;
import com.tormedex.functions.rights.model.RightsBean;

import java.util.List;

/**
 * Supplies pay items, the rights description, protocol name and address, pay methods to hide, and
 * the rights type.
 */
public interface RightsInfoProvider {

    /**
     * 提供支付项
     *
     * @return 支付项
     */
    List<PayItem> getPayItems();

    /**
     * 提供权益说明
     *
     * @return 权益说明
     */
    RightsBean getRightsBean();

    /**
     * 提供协议名称
     *
     * @return 协议名称
     */
    String getProtocolName();

    /**
     * 提供协议地址
     *
     * @return 协议地址
     */
    String getProtocolAddress();

    String getAutoKfAddress();

    /**
     * 提供需隐藏的支付方式
     *
     * @return 需隐藏的支付方式
     */
    String getHidePayMethod();

    String getRightsType();
}
