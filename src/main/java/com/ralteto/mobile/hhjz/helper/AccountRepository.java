/*
 * Reads and writes Account rows through the greenDAO session from AppDatabaseProvider, and derives
 * account balances from Record rows. Plain methods query at once, while the Async, exists and has
 * variants put the same work inside Observable.create, so it runs on whichever scheduler
 * subscribes. Exceptions thrown there reach the subscriber through onError. Most lookups filter on
 * userId, passed as belongs or user_id, plus dtime == 0; a few omit the dtime condition and so
 * also see rows with a nonzero dtime. Balances use record income codes 1 and 2 and are stored back
 * into Account.money as a string.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.manager.greendao.AccountDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.RecordDao;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AccountRepository {

    /**
     * Taken once in the constructor. If AppDatabaseProvider later clears and rebuilds its session,
     * this instance keeps using the session it got first.
     */
    private DaoSession session;

    public AccountRepository() {
        this.session = AppDatabaseProvider.getInstance().getSession();
    }

    public void saveAccounts(List<Account> items) {
        // insertOrReplaceInTx writes the whole list in one transaction, and a row whose key
        // already exists is replaced instead of added twice.
        session.getAccountDao().insertOrReplaceInTx(items);
    }

    /**
     * 添加账户
     */
    public boolean updateAccount(Account newAccount) {
        // insertOrReplace returns the row id of the written row, and a positive id is reported as
        // true.
        long rs = session.getAccountDao().insertOrReplace(newAccount);
        return rs > 0;
    }

    /**
     * 是否存在账户
     */
    public Observable<Boolean> existsAccount(final int user_id, final int belongsType, final String name) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                QueryBuilder<Account> qb = session.getAccountDao().queryBuilder();
                // All four conditions must hold, so the same name on an account of another type,
                // or on a row with a nonzero dtime, is not counted.
                List<Account> list = qb.where(AccountDao.Properties.userId.eq(user_id), AccountDao.Properties.accountType.eq(belongsType), AccountDao.Properties.name.eq(name), AccountDao.Properties.dtime.eq(0)).build().list();
                // Emits one value, false for no match and true for one or more matches.
                if (list == null || list.size() == 0) {
                    emitter.onNext(false);
                } else {
                    emitter.onNext(true);
                }
            }
        });
    }

    public Observable<Boolean> existsAccountNamed(final int user_id, final String uuid, final int belongsType, final String name) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                QueryBuilder<Account> qb = session.getAccountDao().queryBuilder();
                // Same query as existsAccount plus uuid != the given uuid, so the row with that
                // uuid is never counted as a clash with its own name.
                List<Account> list = qb.where(AccountDao.Properties.userId.eq(user_id), AccountDao.Properties.accountType.eq(belongsType), AccountDao.Properties.name.eq(name), AccountDao.Properties.uuid.notEq(uuid), AccountDao.Properties.dtime.eq(0)).build().list();
                if (list == null || list.size() == 0) {
                    emitter.onNext(false);
                } else {
                    emitter.onNext(true);
                }
            }
        });
    }

    /**
     * 重算并更新指定账本下的指定账户的当前余额和状态
     */
    public Account getAccountWithBalance(int belongs, String uuid) {
        QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
        List<Account> accounts = query.where(AccountDao.Properties.userId.eq(belongs), AccountDao.Properties.uuid.eq(uuid), AccountDao.Properties.dtime.eq(0)).build().list();
        // No match yields a new empty Account instead of null, and nothing is written.
        if (accounts == null || accounts.size() == 0) {
            return new Account();
        } else {
            Account account = accounts.get(0);
            // Code 1 and code 2 sums for this account come from
            // RecordRepository.getAccountMoneySum, scoped to the same belongs value.
            double outcoming = HelperRegistry.getRecordRepository().getAccountMoneySum(belongs, account.uuid, 1);
            double incoming = HelperRegistry.getRecordRepository().getAccountMoneySum(belongs, account.uuid, 2);
            // Credit accounts keep code 2 minus code 1, the others code 1 minus code 2. With a
            // code 1 sum of 300 and a code 2 sum of 120, a credit account gets "-180.0" and any
            // other account "180.0".
            if (account.isCredit()) {
                account.money = String.valueOf(incoming - outcoming);
            } else {
                account.money = String.valueOf(outcoming - incoming);
            }
            // The recomputed account is stamped with the current time in seconds and written back,
            // so the row is changed on every call, even when the balance is unchanged.
            account.setMtime(DateUtils2.getCurrentSeconds());
            session.getAccountDao().insertOrReplace(account);
            return account;
        }
    }

    /**
     * 重算并更新指定账本下所有账户的当前余额
     */
    public void refreshAccountBalances(int belongs) {
        QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
        // Applies the same balance rule as getAccountWithBalance to every matching account, in the
        // order given by Properties.sort.
        List<Account> accounts = query.where(AccountDao.Properties.userId.eq(belongs), AccountDao.Properties.dtime.eq(0)).orderAsc(AccountDao.Properties.sort).build().list();
        // An empty result returns without writing anything.
        if (accounts == null || accounts.size() == 0) {
            return;
        } else {
            for (Account account : accounts) {
                double outcoming = HelperRegistry.getRecordRepository().getAccountMoneySum(belongs, account.uuid, 1);
                double incoming = HelperRegistry.getRecordRepository().getAccountMoneySum(belongs, account.uuid, 2);
                if (account.isCredit()) {
                    account.money = String.valueOf(incoming - outcoming);
                } else {
                    account.money = String.valueOf(outcoming - incoming);
                }
                // Each account is written on its own, not in one transaction. Unlike
                // getAccountWithBalance, mtime is left as it was.
                session.getAccountDao().insertOrReplace(account);
            }
        }
    }

    public void clearAccounts() {
        // detachAll only empties the DAO's identity-scope cache. Rows in the database stay.
        session.getAccountDao().detachAll();
    }

    /**
     * 删除指定账本下的所有账户
     */
    public void deleteAccountsByBook(int belongs) {
        QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
        // Unlike most queries here, there is no dtime == 0 condition, so every account matching
        // belongs is selected.
        List<Account> accounts = query.where(AccountDao.Properties.userId.eq(belongs)).list();
        // deleteInTx removes every selected row in one transaction.
        session.getAccountDao().deleteInTx(accounts);
    }

    public Observable<Boolean> deleteAccountsAsync(int belongs){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Runs the synchronous delete on the subscribing thread, then emits true. A
                // failing delete reaches the subscriber as onError instead.
                deleteAccountsByBook(belongs);
                emitter.onNext(true);
            }
        });
    }

    public Observable<Boolean> deleteAccountAsync(Account account){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                AccountDao accountDao = session.getAccountDao();
                accountDao.insertOrReplace(account);
                emitter.onNext(true);
            }
        });
    }

    public Account findAccount(int belongs, String uuid) {
        QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
        // greenDAO's unique() returns null when nothing matches and throws when more than one row
        // matches. forCurrentThread gives a query instance bound to the calling thread.
        return query.where(AccountDao.Properties.userId.eq(belongs), AccountDao.Properties.uuid.eq(uuid), AccountDao.Properties.dtime.eq(0)).build().forCurrentThread().unique();
    }

    /**
     * 查找账户，找不到时发送空账户
     */
    public Observable<Account> findAccountAsync(int belongs, String uuid){
        return Observable.create(new ObservableOnSubscribe<Account>() {
            @Override
            public void subscribe(ObservableEmitter<Account> emitter) throws Exception {
                QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
                // There is no dtime == 0 condition here, so this can return accounts the other lookups
                // skip. A missing account is emitted as an empty Account, not null.
                Account account = query.where(AccountDao.Properties.userId.eq(belongs), AccountDao.Properties.uuid.eq(uuid)).build().forCurrentThread().unique();
                if (account == null){
                    emitter.onNext(new Account());
                } else {
                    emitter.onNext(account);
                }
            }
        });
    }

    public Account findAccountOrNull(int belongs, String uuid) {
        QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
        // Takes the first row of a list instead of calling unique(), so duplicate rows do not
        // throw. Like findAccountAsync, it has no dtime condition.
        List<Account> accounts = query.where(AccountDao.Properties.userId.eq(belongs), AccountDao.Properties.uuid.eq(uuid)).build().forCurrentThread().list();
        if (accounts == null || accounts.size() == 0) {
            return null;
        }
        return accounts.get(0);
    }

    /**
     * 找账户，找不到会抛异常
     */
    public Observable<Account> requireAccountAsync(int belongs, String uuid) {
        return Observable.create(new ObservableOnSubscribe<Account>() {
            @Override
            public void subscribe(ObservableEmitter<Account> emitter) throws Exception {
                // A null from findAccount, meaning no row with dtime == 0, becomes onError, so
                // subscribers never receive an empty Account here.
                Account account = findAccount(belongs, uuid);
                if (account == null) {
                    emitter.onError(new Throwable("没找到指定账户"));
                } else {
                    emitter.onNext(account);
                }
            }
        });
    }

    /**
     * 找账户，找不到会抛异常
     */
    public Observable<Account> requireAccountNullableAsync(int belongs, String uuid) {
        return Observable.create(new ObservableOnSubscribe<Account>() {
            @Override
            public void subscribe(ObservableEmitter<Account> emitter) throws Exception {
                // Goes through findAccountOrNull, so unlike requireAccountAsync it also finds rows
                // whose dtime is nonzero.
                Account account = findAccountOrNull(belongs, uuid);
                if (account == null) {
                    emitter.onError(new Throwable("没找到指定账户"));
                } else {
                    emitter.onNext(account);
                }
            }
        });
    }

    public Observable<Integer> getMaxSortAsync(final int user_id) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
                // Emits the sort of the first row in the Properties.sort ordering, or 0 when no
                // account matches user_id.
                List<Account> accounts = query.where(AccountDao.Properties.userId.eq(user_id)).orderDesc(AccountDao.Properties.sort).list();
                // Descending order puts the largest sort first: rows with sorts 1, 4 and 2 emit 4.
                // With no dtime condition, rows with a nonzero dtime also count.
                if (accounts != null && accounts.size() > 0) {
                    emitter.onNext(accounts.get(0).sort);
                } else {
                    emitter.onNext(0);
                }
            }
        });
    }

    public Observable<List<Account>> listAccountsAsync(int belongs) {
        return Observable.create(new ObservableOnSubscribe<List<Account>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Account>> emitter) throws Exception {
                QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
                // Emits the list as returned, which may be empty, in ascending sort order.
                List<Account> accounts = query.where(AccountDao.Properties.userId.eq(belongs), AccountDao.Properties.dtime.eq(0)).orderAsc(AccountDao.Properties.sort).build().list();
                emitter.onNext(accounts);
            }
        });
    }

    public Observable<List<Account>> listAccountsByTypesAsync(int belongs) {
        return Observable.create(new ObservableOnSubscribe<List<Account>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Account>> emitter) throws Exception {
                QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
                // Adds a condition on Properties.accountType excluding the values 3, 7 and 8, in addition to
                // belongs and dtime == 0.
                List<Account> accounts = query.where(AccountDao.Properties.userId.eq(belongs), AccountDao.Properties.dtime.eq(0), AccountDao.Properties.accountType.notIn(3, 7, 8)).orderAsc(AccountDao.Properties.sort).build().list();
                emitter.onNext(accounts);
            }
        });
    }

    /**
     * 计算指定账本下指定类型账户的余额
     */
    public double calculateNetBalance(int belongs, Integer... types) {
        QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
        List<Account> accounts = query.where(AccountDao.Properties.userId.eq(belongs), AccountDao.Properties.dtime.eq(0), AccountDao.Properties.accountType.in(types)).build().list();
        // When no account has one of the given types, 0.0 is returned before any Record query
        // runs.
        if (accounts == null || accounts.size() == 0) {
            return 0.0d;
        }
        List<String> uuids = new ArrayList<>();
        for (Account account : accounts) {
            uuids.add(account.uuid);
        }
        QueryBuilder<Record> recordQuery = session.getRecordDao().queryBuilder();
        // Records are matched by accountId against the collected uuids and limited to the same
        // userId and to deletedTime == 0.
        List<Record> records = recordQuery.where(RecordDao.Properties.userId.eq(belongs), RecordDao.Properties.deletedTime.eq(0), RecordDao.Properties.accountId.in(uuids)).build().list();
        if (records == null || records.size() == 0) {
            return 0.0d;
        }
        double outcoming = 0.0d, incoming = 0.0d;
        // Income code 1 adds getRate_money to incoming, and any other code adds it to outcoming.
        // Records of 100 with code 1 and 250 with code 2 give 250 - 100 = 150.0.
        for (Record record : records) {
            if (record.income == 1) {
                incoming += record.getRate_money();
            } else {
                outcoming += record.getRate_money();
            }
        }
        return outcoming - incoming;
    }

    public Observable<Double> calculateNetBalanceAsync(int belongs, Integer... types) {
        return Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(ObservableEmitter<Double> emitter) throws Exception {
                // Runs the synchronous calculation at subscription time, so the result reflects
                // the rows present when subscribed, not when the Observable was created.
                emitter.onNext(calculateNetBalance(belongs, types));
            }
        });
    }

    public double calculateNetIncome(int belongs, Integer... types) {
        QueryBuilder<Account> query = session.getAccountDao().queryBuilder();
        // Matches types through notIn rather than in, and the signs are reversed: income == 1 adds, all
        // others subtract. The same two records give -150.0.
        List<Account> accounts = query.where(AccountDao.Properties.userId.eq(belongs), AccountDao.Properties.dtime.eq(0), AccountDao.Properties.accountType.notIn(types)).build().list();
        if (accounts == null || accounts.size() == 0) {
            return 0.0d;
        }
        List<String> uuids = new ArrayList<>();
        for (Account account : accounts) {
            uuids.add(account.uuid);
        }
        QueryBuilder<Record> recordQuery = session.getRecordDao().queryBuilder();
        List<Record> records = recordQuery.where(RecordDao.Properties.userId.eq(belongs), RecordDao.Properties.deletedTime.eq(0), RecordDao.Properties.accountId.in(uuids)).build().list();
        if (records == null || records.size() == 0) {
            return 0.0d;
        }
        double outcoming = 0.0d, incoming = 0.0d;
        for (Record record : records) {
            if (record.income == 1) {
                outcoming += record.getRate_money();
            } else {
                incoming += record.getRate_money();
            }
        }
        return outcoming - incoming;
    }

    public Observable<Double> calculateNetIncomeAsync(int belongs, Integer... types) {
        return Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(ObservableEmitter<Double> emitter) throws Exception {
                emitter.onNext(calculateNetIncome(belongs, types));
            }
        });
    }

    public Observable<Boolean> hasRecords(final Account account) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Counts records with this account's uuid and deletedTime == 0 for every user,
                // since there is no userId condition. count() avoids loading the rows.
                long count = session.getRecordDao().queryBuilder().where(RecordDao.Properties.accountId.eq(account.uuid)).where(RecordDao.Properties.deletedTime.eq(0)).count();
                emitter.onNext(count > 0L);
            }
        });
    }

    public void deleteAccounts(List<Account> accounts) {
        // Deletes the given rows in one transaction, whatever their dtime.
        session.getAccountDao().deleteInTx(accounts);
    }

    public void insertAccounts(Account... accounts) {
        // The varargs array is written in one transaction through the same insertOrReplace rule as
        // saveAccounts.
        session.getAccountDao().insertOrReplaceInTx(accounts);
    }

    public boolean updateAccountRow(Account account) {
        long rs = session.getAccountDao().insertOrReplace(account);
        return rs > 0;
    }

    public Observable<List<Account>> saveAccountsAsync(final List<Account> accounts){
        return Observable.create(new ObservableOnSubscribe<List<Account>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Account>> emitter) throws Exception {
                session.getAccountDao().insertOrReplaceInTx(accounts);
                // Emits the same list object it was given, after the write has finished.
                emitter.onNext(accounts);
            }
        });
    }

    public Observable<Boolean> insertAccountsAsync(final Account... accounts){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                session.getAccountDao().insertOrReplaceInTx(accounts);
                emitter.onNext(true);
            }
        });
    }

    /**
     * Same write as updateAccount and updateAccountRow, and a positive row id is true.
     */
    public boolean modifyAccount(Account account) {
        long rs = session.getAccountDao().insertOrReplace(account);
        return rs > 0;
    }
}
