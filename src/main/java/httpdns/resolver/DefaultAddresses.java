package httpdns.resolver;

/**
 * httpdns 默认使用的 service ip
 */
public interface DefaultAddresses {

    /**
     * ipv4 备用地址
     */
    final static String[] ipv4Addresses = {
        "59.111.179.213",
        "59.111.179.214",
        "59.111.239.61",
        "59.111.239.62"
    };

    /**
     * ipv6 备用地址
     */
    final static String[] ipv6Addresses = {
        "2407:ae80:500:1003:59:111:239:61",
        "2407:ae80:500:1003:59:111:239:62",
        "2407:ae80:200:100c:59:111:179:213",
        "2407:ae80:200:100c:59:111:179:214"
    };
}
