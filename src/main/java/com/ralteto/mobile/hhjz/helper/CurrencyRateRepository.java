/*
 * Looks up currency conversion rates stored in a greenDAO table keyed by the string "from,to".
 * When the table has no row for a pair, it falls back to a bundled JSON asset. Loading the asset
 * also writes every rate in it into the table, so later lookups of pairs found there are served
 * from the database. getRate returns the rate as a string. getCurrencyRate returns an entity that
 * is left unsaved when the pair is missing. Both turn an empty value into 1.0000.
 */
package com.ralteto.mobile.hhjz.helper;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.manager.greendao.CurrencyRateDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.table.CurrencyRate;
import com.ralteto.mobile.hhjz.ui.record.bean.CurrencyRateBean;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class CurrencyRateRepository {

    /**
     * Reads and parses the asset on every call. A null parse result yields an empty list. Any read
     * or parse failure is rethrown as JsonParseException, which getRate turns into an empty-string
     * result.
     */
    private List<CurrencyRate> loadRatesFromAsset() throws Exception {
        try {
            String fileText = AssetTextReader.readAssetText(QnApplication.getInstance(),"currency/currency_rate.json");
            CurrencyRateBean bean = JsonUtils.fromJson(fileText, CurrencyRateBean.class);
            if (bean == null) {
                return new ArrayList<>();
            } else {
                // Persisting here lets the next lookup of any pair from the asset find it in the
                // table instead of rereading the file.
                saveRates(bean.data);
                return bean.data;
            }
        } catch (Exception e) {
            throw new JsonParseException("货币汇率解析异常");
        }
    }

    private DaoSession daoSession;

    public CurrencyRateRepository(){
        this.daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    public void clearRates(){
        daoSession.getCurrencyRateDao().deleteAll();
    }


    /**
     *
     * @param f_code 源货币
     * @param t_code 目标货币
     * @return 返回汇率，讲用户录入金额乘以汇率，就是目标货币的金额，查不到时返回 1.0000，读取 asset 失败时返回空串
     */
    public String getRate(String f_code,String t_code){
        // The key joins both codes with a comma, e.g. "USD" and "CNY" give "USD,CNY"; the asset
        // entries below are compared against the same string.
        List<CurrencyRate> list = daoSession.getCurrencyRateDao().queryBuilder().where(CurrencyRateDao.Properties.key.eq(f_code + "," + t_code)).build().list();
        String rate = "";
        if(list==null || list.size()==0){
            //从asset中读
            try {
                List<CurrencyRate> rates = loadRatesFromAsset();
                // If the asset loads but lacks the pair, the loop ends with list still empty, so
                // the method falls through to the 1.0000 default below.
                for (CurrencyRate r : rates) {
                    if ((f_code + "," + t_code).equals(r.key)) {
                        return r.value;
                    }
                }
            } catch (Exception e) {
                return rate;
            }
        }

        if(list!=null && list.size()!=0){
            rate = list.get(0).value;
        }

        if(TextUtils.isEmpty(rate)){
            rate = "1.0000";
        }

        return rate;
    }

    public CurrencyRate getCurrencyRate(String f_code,String t_code){
        List<CurrencyRate> list = daoSession.getCurrencyRateDao().queryBuilder().where(CurrencyRateDao.Properties.key.eq(f_code + "," + t_code)).build().list();
        CurrencyRate rate = null;
        if(list==null || list.size()==0){
            // A missing pair yields a new entity carrying only the key; it is not written to the
            // table unless a caller passes it to saveRate.
            rate = new CurrencyRate(f_code + "," + t_code);
        }else{
            rate = list.get(0);
        }

        if(TextUtils.isEmpty(rate.value)){
            rate.setValue("1.0000");
        }

        return rate;
    }

    public String getLastUpdate(){
        // Sorting by lastUpdate descending puts the newest row first; an empty table yields an
        // empty string.
        List<CurrencyRate> list = daoSession.getCurrencyRateDao().queryBuilder().orderDesc(CurrencyRateDao.Properties.lastUpdate).build().list();
        return list==null||list.size()==0?"":list.get(0).last_update;
    }

    public void saveRates(List<CurrencyRate> rates){
        if(rates==null || rates.size()==0){
            return;
        }
        // insertOrReplace overwrites rows with a matching primary key in one transaction, so
        // reloading rates updates existing rows.
        daoSession.getCurrencyRateDao().insertOrReplaceInTx(rates);
    }

    public void saveRate(CurrencyRate... rate){
        // Only a null array is skipped; an empty varargs call still reaches the DAO.
        if (rate == null) {
            return;
        }
        daoSession.getCurrencyRateDao().insertOrReplaceInTx(rate);
    }

    public Observable<Boolean> saveRatesRx(final List<CurrencyRate> rates){
        // Nothing is written until subscription; the save runs on the subscribing thread and then
        // emits true once.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                saveRates(rates);
                emitter.onNext(true);
            }
        });
    }

}
