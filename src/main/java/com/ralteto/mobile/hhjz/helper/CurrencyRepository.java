/*
 * Keeps the greenDAO currency table and offers lookups by key, the common-currency subset and bulk
 * writes, most with a plain method and an Observable wrapper that runs it on subscription. The
 * table is seeded lazily: when listAllCurrencies finds it empty, the bundled currency JSON is
 * parsed and written in. Common selection is a flag on each row, and updateCommonSelection
 * rewrites the table so it holds exactly the two given lists. Most members use the DaoSession
 * taken from the AppDatabaseProvider singleton when an instance is made, while getSymbolByRawKey
 * queries the readable database directly.
 */
package com.ralteto.mobile.hhjz.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.manager.greendao.CurrencyDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.ui.record.bean.CurrencyBean;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CurrencyRepository {
    private DaoSession daoSession = AppDatabaseProvider.getInstance().getSession();

    /**
     * Parses the bundled JSON and writes its data list through replaceAll before returning it, so
     * the table is cleared and refilled. A null parse result returns an empty list and leaves the
     * table alone. Any failure, including a database write error, is rethrown as
     * JsonParseException with a fixed message.
     */
    private List<Currency> loadCurrenciesFromAsset() throws Exception {
        try {
            String json = AssetTextReader.readAssetText(QnApplication.getInstance(), "currency/currency.json");
            CurrencyBean c = JsonUtils.fromJson(json, CurrencyBean.class);
            if (c == null) {
                return new ArrayList<>();
            }
            replaceAll(c.data);
            return c.data;
        } catch (Exception e) {
            throw new JsonParseException("货币解析异常");
        }
    }

    public boolean insertCommon(final Currency currency) {
        // The caller's object is flagged as common before it is stored. insertOrReplace returns
        // the row id, and a positive id counts as success.
        currency.setIsCommon(1);
        return daoSession.getCurrencyDao().insertOrReplace(currency) > 0;
    }

    public Observable<Boolean> observeInsertCommon(final Currency currency) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean result = insertCommon(currency);
                // Emits one result and does not call onComplete; the other wrappers in this class
                // behave the same way.
                emitter.onNext(result);
            }
        });
    }

    public void clearAll() {
        daoSession.getCurrencyDao().deleteAll();
    }

    public List<Currency> listAllCurrencies() {
        List<Currency> currencies = daoSession.getCurrencyDao().queryBuilder()
                .build()
                .list();
        // An empty table triggers seeding from the asset, which also writes the parsed rows, so
        // later calls read from the database. If seeding fails, an empty list is returned.
        if (currencies == null || currencies.size() == 0) {
            try {
                return loadCurrenciesFromAsset();
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
        return currencies;
    }

    public Observable<List<Currency>> observeAllCurrencies() {
        return Observable.create(new ObservableOnSubscribe<List<Currency>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Currency>> emitter) throws Exception {
                emitter.onNext(listAllCurrencies());
            }
        });
    }

    public List<Currency> listCommonCurrencies() {
        // Selects rows whose common flag is 1, in ascending sort order; a null result is swapped
        // for an empty list.
        List<Currency> commons = daoSession.getCurrencyDao().queryBuilder()
                .where(CurrencyDao.Properties.common.eq(1))
                .orderAsc(CurrencyDao.Properties.sort)
                .build()
                .list();
        if (commons == null) {
            commons = new ArrayList<>();
        }
        return commons;
    }

    public Observable<List<Currency>> observeCommonCurrencies() {
        return Observable.create(new ObservableOnSubscribe<List<Currency>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Currency>> emitter) throws Exception {
                emitter.onNext(listCommonCurrencies());
            }
        });
    }

    public Currency findByKey(String key) {
        // A blank key or no match yields a new, empty Currency rather than null. If several rows
        // share one key, the first one returned wins.
        if (TextUtils.isEmpty(key)) {
            return new Currency();
        }
        List<Currency> commons = daoSession.getCurrencyDao().queryBuilder()
                .where(CurrencyDao.Properties.key.eq(key))
                .build()
                .list();
        if (commons == null || commons.size() == 0) {
            return new Currency();
        }
        return commons.get(0);
    }

    public String getNameByKey(String key){
        if(TextUtils.isEmpty(key)){
            return "";
        }
        List<Currency> commons = daoSession.getCurrencyDao().queryBuilder()
                .where(CurrencyDao.Properties.key.eq(key))
                .build()
                .list();
        if (commons == null || commons.size() == 0) {
            return "";
        }else{
            // Returns the stored name as is, which can be null when the row has none.
            return commons.get(0).name;
        }
    }

    public String getSymbolByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        List<Currency> commons = daoSession.getCurrencyDao().queryBuilder()
                .where(CurrencyDao.Properties.key.eq(key))
                .build()
                .list();
        String symbol = "";
        if (commons == null || commons.size() == 0) {
            symbol = "";
        } else {
            symbol = commons.get(0).symbol;
        }
        // A null or empty symbol becomes an empty string, so this method never returns null.
        if (TextUtils.isEmpty(symbol)) {
            return "";
        } else {
            return symbol;
        }
    }
    public String getSymbolByRawKey(String key) {
        // Bypasses the DAO with a raw query on the readable database. Each row is rebuilt into a
        // Currency by looking up its columns through the DAO property column names.
        Cursor cursor = AppDatabaseProvider.getInstance().getReadableDb().rawQuery("select * from currency where key=? ", new String[]{key});
        // On an empty result the cursor is already past the end, so the loop body never runs and
        // an empty string is returned.
        cursor.moveToFirst();
        List<Currency> currencies = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            String new_key = cursor.getString(cursor.getColumnIndex(CurrencyDao.Properties.key.columnName));
            int new_autokid = cursor.getInt(cursor.getColumnIndex(CurrencyDao.Properties.autokid.columnName));
            String new_symbol = cursor.getString(cursor.getColumnIndex(CurrencyDao.Properties.symbol.columnName));
            String new_name = cursor.getString(cursor.getColumnIndex(CurrencyDao.Properties.name.columnName));
            String new_country = cursor.getString(cursor.getColumnIndex(CurrencyDao.Properties.country.columnName));
            int new_sort = cursor.getInt(cursor.getColumnIndex(CurrencyDao.Properties.sort.columnName));
            int new_open = cursor.getInt(cursor.getColumnIndex(CurrencyDao.Properties.open.columnName));
            int new_common = cursor.getInt(cursor.getColumnIndex(CurrencyDao.Properties.common.columnName));
            int new_recommend = cursor.getInt(cursor.getColumnIndex(CurrencyDao.Properties.recommend.columnName));
            Currency currency = new Currency();
            currency.setKey(new_key);
            currency.setSymbol(new_symbol);
            currency.setName(new_name);
            currency.setAutokid(new_autokid);
            currency.setCountry(new_country);
            currency.setSort(new_sort);
            currency.setOpen(new_open);
            currency.setCommon(new_common);
            currency.setRecommend(new_recommend);
            currencies.add(currency);
            cursor.moveToNext();
        }
        cursor.close();
        String rs = "";
        if (currencies.size() == 0) {
            rs = "";
        } else {
            // Only the first row's symbol is used. Unlike getSymbolByKey it is not normalised, so
            // it may be null.
            rs = currencies.get(0).symbol;
        }
        return rs;
    }

    public void insertAll(List<Currency> currencies) {
        if (currencies == null || currencies.size() == 0) {
            return;
        }
        // Writes in one transaction: rows whose primary key already exists are overwritten and the
        // others are added. Null or empty input writes nothing.
        daoSession.getCurrencyDao().insertOrReplaceInTx(currencies);
    }

    public void replaceAll(List<Currency> currencies) {
        // The table is cleared before the input is checked, so null or an empty list leaves it
        // empty.
        clearAll();
        if (currencies == null || currencies.size() == 0) {
            return;
        }
        daoSession.getCurrencyDao().insertOrReplaceInTx(currencies);
    }

    public Observable<Boolean> updateCommonSelection(final List<Currency> uncommon, final List<Currency> common) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (uncommon != null && uncommon.size() > 0) {
                    for (Currency currency : uncommon) {
                        // Flags are set on the caller's own objects before they are written.
                        currency.setIsCommon(Currency.UNCOMMON);
                    }
                }
                if (common != null && common.size() > 0) {
                    for (Currency currency : common) {
                        currency.setIsCommon(Currency.COMMON);
                    }
                }
                // replaceAll wipes the table and stores the uncommon rows. The common rows are
                // inserted afterwards in map, because inserting them first would let this wipe
                // delete them. Example: 30 uncommon and 5 common leave exactly 35 rows, and a null
                // uncommon list leaves only the 5 common ones.
                replaceAll(uncommon);
                emitter.onNext(true);
            }
        }).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                // Runs only when the upstream onNext arrives, that is after replaceAll has
                // finished.
                insertAll(common);
                return true;
            }
        });
    }


}
