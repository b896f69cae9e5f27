// Stand-in for Alibaba Baichuan's AlibcTradeResult: the outcome of a trade (none happens here).
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public PayResult payResult;

    public static class PayResult {
        public List<String> paySuccessOrders;
    }
}
