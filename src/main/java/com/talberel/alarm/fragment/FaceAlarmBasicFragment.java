/*
 * Shows the basic person details of a face alarm. initView inflates the layout and binds six text
 * views, then initData reads the current alarm from AlarmHelper and fills them. Nationality first
 * shows the raw code, and an asynchronous country-dictionary lookup replaces it with the matching
 * name. Without face info, only the name's drawables are cleared.
 */
package com.talberel.alarm.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.PltmDictionaryInfo;
import com.android.business.user.UserModuleImpl;
import com.talberel.alarm.R;
import com.talberel.base.BaseFragment;

import java.util.List;

import alarm.AlarmHelper;

import task.AsyncTaskRunner;
import exception.BusinessException;

/**
 * 基本信息
 */
public class FaceAlarmBasicFragment extends BaseFragment {
    private TextView nameView, repositoryView, personTypeView, personIdView, birthdayView, nationalityView;
    private AlarmMessageInfo alarmInfo;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The current alarm comes from the shared AlarmHelper singleton and is used without a null
        // check.
        alarmInfo = AlarmHelper.getInstance().getCurrentAlarm();
        // 初始化头部
        if (alarmInfo.getFaceInfo() != null) {
            nameView.setText(alarmInfo.getFaceInfo().getName());
            if ("1".equals(alarmInfo.getFaceInfo().getGender())) {// 1:男 2:女
                nameView.setSelected(false);
            } else if ("2".equals(alarmInfo.getFaceInfo().getGender())) {
                nameView.setSelected(true);
            } else {
                // For an unknown gender code, the gender drawable beside the name is removed.
                nameView.setCompoundDrawables(null, null, null, null);
            }
            nameView.setSelected(!"1".equals(alarmInfo.getFaceInfo().getGender()));

            // 初始化体征信息
            repositoryView.setText(alarmInfo.getFaceInfo().getRepositoryName());
            // An empty person-type name is shown as the stranger label.
            if (!TextUtils.isEmpty(alarmInfo.getFaceInfo().getPersonTypeName())) {
                personTypeView.setText(alarmInfo.getFaceInfo().getPersonTypeName());
            } else {
                personTypeView.setText(R.string.face_alarm_stranger);
            }
            personIdView.setText(alarmInfo.getFaceInfo().getPersonId());
            birthdayView.setText(alarmInfo.getFaceInfo().getBirthday());
            // 国籍，先显示编码，再通过国家字典替换为名称
            nationalityView.setText(alarmInfo.getFaceInfo().getNationality());
            // The dictionary load runs off the main thread, and the fragment is passed as the
            // owner of the result callback.
            AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<List<PltmDictionaryInfo>>() {
                @Override
                public List<PltmDictionaryInfo> call() throws Exception {
                    return UserModuleImpl.getInstance().getCounties();
                }
            }).execute(this, new AsyncTaskRunner.ResultCallback<List<PltmDictionaryInfo>>() {
                @Override
                public void onSuccess(List<PltmDictionaryInfo> data) {
                    // With an empty or null dictionary the raw code stays on screen, as it does on
                    // error.
                    if (null == data || data.size() <= 0) {
                        return;
                    }
                    for (PltmDictionaryInfo countriesInfo : data) {
                        // Both sides go through String.valueOf, so a numeric code 86 and the text
                        // "86" still match; the first match wins.
                        if (TextUtils.equals(String.valueOf(alarmInfo.getFaceInfo().getNationality()), String.valueOf(countriesInfo.getCode()))) {
                            nationalityView.setText(countriesInfo.getName());
                            break;
                        }
                    }
                }

                @Override
                public void onError(BusinessException e) {
                }
            });

        } else {
            nameView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent and attachToRoot false, so the base fragment decides where the
        // view goes.
        View root = inflater.inflate(R.layout.fragment_face_alarm_basic_mesage, null, false);
        nameView = root.findViewById(R.id.tx_name);
        repositoryView = root.findViewById(R.id.tx_face_house);
        personTypeView = root.findViewById(R.id.tx_person_type);
        personIdView = root.findViewById(R.id.tx_person_id);
        birthdayView = root.findViewById(R.id.tx_birthday);
        nationalityView = root.findViewById(R.id.tx_country);
        return root;
    }
}
