/*
 * Shows one itinerary passed in the launching Intent, lists its pay orders whose pay state is 1
 * with their summed fee, fetches account balances and runs the payment. afterViews reads the
 * stored uid as bindId and the itinerary id, fills the header through initData, then starts
 * loadData, whose asynchronous reply fills accounts and calls showBalance on the UI thread. Paying
 * is gated on the insurance declaration checkbox. The password typed in a bottom sheet goes
 * through MD5Util.md5WithSalt and is sent with bindId and iid, and a reply code of 0 closes the
 * screen. One progress dialog, built in afterViews, is shared by the pay request and the sheet's
 * cancel listener.
 */
package com.lorrono.ci.ui;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.R;
import com.lorrono.ci.adapter.ItineraryPayOrderAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.custom.PayPasswordView;
import com.lorrono.ci.dto.ItineraryBindRequest;
import com.lorrono.ci.dto.ItineraryPayRequest;
import com.lorrono.ci.dto.OrgAccountResponse;
import com.lorrono.ci.utils.DateUtil;
import com.lorrono.ci.utils.MD5Util;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.ItineraryVO;
import com.lorrono.ci.vo.OrgAccount;
import com.lorrono.ci.vo.PayOrderVO;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_confirm)
public class PayConfirmActivity extends AppCompatActivity {

    @ViewById(R.id.llTitle)
    LinearLayout llTitle;
    @ViewById(R.id.tvItineraryId)
    TextView tvItineraryId;
    @ViewById(R.id.tvState)
    TextView tvState;
    @ViewById(R.id.tvItineraryName)
    TextView tvItineraryName;
    @ViewById(R.id.tvDays)
    TextView tvDays;
    @ViewById(R.id.tvAgencyName)
    TextView tvAgencyName;
    @ViewById(R.id.tvDateGo)
    TextView tvDateGo;
    @ViewById(R.id.tvDateBack)
    TextView tvDateBack;
    @ViewById(R.id.tvBusinessType)
    TextView tvBusinessType;
    @ViewById(R.id.tvCreateByName)
    TextView tvCreateByName;
    @ViewById(R.id.rvOrders)
    RecyclerView rvOrders;
    @ViewById(R.id.tvTotalFee)
    TextView tvTotalFee;
    @ViewById(R.id.tvLzxBalance)
    TextView tvLzxBalance;
    @ViewById(R.id.tvYwxBalance)
    TextView tvYwxBalance;

    @ViewById(R.id.cbInsuranceDeclaration)
    CheckBox cbInsuranceDeclaration;


    /**
     * Stays null when the Intent carries no "itinerary" extra; then iid is also null and initData
     * draws nothing.
     */
    private ItineraryVO itinerary;
    /**
     * Sent as the bind id in both the balance request and the pay request.
     */
    private String bindId;
    private String iid;

    /**
     * Filled only by the balance reply in loadData; showBalance reads at most its first two
     * entries.
     */
    private List<OrgAccount> accounts = new ArrayList<>();

    private Context context;

    /**
     * Shown once the password is complete, and cancelled on a network reply, on a network failure,
     * or when the password sheet is cancelled.
     */
    private ProgressDialog progressDialog;

    @AfterViews
    void afterViews() {
        context = this;

        // 初始化progressDialog
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("支付中，请稍候");
        progressDialog.setIndeterminate(true);
        // Cancelable, so the user can close it with Back while the pay request is still running.
        progressDialog.setCancelable(true);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("行程单详情");

        // Must be read before loadData, because the balance request copies bindId when it is
        // built.
        bindId = CiApplication.getPrefs().uid().get();

        itinerary = (ItineraryVO) getIntent().getSerializableExtra("itinerary");
        if (itinerary != null) {
            iid = itinerary.getId();
        }

        initData(itinerary);
        loadData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * The status badge compares now with dateGo and dateBack. A start of tomorrow gives blue "not
     * begun", an end of yesterday gives navy "ended", and anything else gives orange "in
     * progress", including a now exactly equal to either boundary, since before and after are
     * strict.
     */
    void initData(ItineraryVO itinerary) {
        if (itinerary != null) {
            Date now = new Date();
            if (now.before(itinerary.getDateGo())) {
                llTitle.setBackgroundResource(R.drawable.bg_top_round_blue);
                tvState.setText(R.string.ci_not_begin);
            } else if (now.after(itinerary.getDateBack())) {
                llTitle.setBackgroundResource(R.drawable.bg_top_round_navy_blue);
                tvState.setText(R.string.ci_is_end);
            } else {
                llTitle.setBackgroundResource(R.drawable.bg_top_round_orange);
                tvState.setText(R.string.ci_is_beginning);
            }
            tvAgencyName.setText(itinerary.getAgencyName());
            tvItineraryName.setText(itinerary.getItineraryName());
            tvDays.setText("行程 " + itinerary.getDays() + " 天：");
            tvItineraryId.setText(itinerary.getItineraryId());
            tvDateGo.setText(DateUtil.format(itinerary.getDateGo()));
            tvDateBack.setText(DateUtil.format(itinerary.getDateBack()));
            // Rendered as createBy followed by createName in parentheses, for example "a01(b)".
            tvCreateByName.setText(itinerary.getCreateBy() + "(" + itinerary.getCreateName() + ")");
            // Nine codes map to string resources; any other value shows "-".
            switch (itinerary.getBusinessType()) {
                case 11:
                    tvBusinessType.setText(R.string.business_type_11);
                    break;
                case 12:
                    tvBusinessType.setText(R.string.business_type_12);
                    break;
                case 13:
                    tvBusinessType.setText(R.string.business_type_13);
                    break;
                case 21:
                    tvBusinessType.setText(R.string.business_type_21);
                    break;
                case 22:
                    tvBusinessType.setText(R.string.business_type_22);
                    break;
                case 23:
                    tvBusinessType.setText(R.string.business_type_23);
                    break;
                case 31:
                    tvBusinessType.setText(R.string.business_type_31);
                    break;
                case 32:
                    tvBusinessType.setText(R.string.business_type_32);
                    break;
                case 33:
                    tvBusinessType.setText(R.string.business_type_33);
                    break;
                default:
                    tvBusinessType.setText("-");
                    break;
            }

            // Only orders with payState 1 are listed and counted toward the total. Every other
            // order is left out of both.
            List<PayOrderVO> payOrders = new ArrayList<>();
            for (PayOrderVO payOrder : itinerary.getPayOrders()) {
                if (payOrder.getPayState() == 1) {
                    payOrders.add(payOrder);
                }
            }

            ItineraryPayOrderAdapter adapter = new ItineraryPayOrderAdapter(this, payOrders);
            rvOrders.setLayoutManager(new LinearLayoutManager(this));
            // Turning off nested scrolling keeps the RecyclerView from taking part in nested
            // scroll events with its parent.
            rvOrders.setNestedScrollingEnabled(false);
            rvOrders.setAdapter(adapter);

            // BigDecimal addition keeps the larger scale, so fees of 12.50 and 7.5 give 20.00.
            // With no matching orders the total shows "0".
            BigDecimal totalFee = BigDecimal.ZERO;
            for (PayOrderVO payOrder : payOrders) {
                totalFee = totalFee.add(payOrder.getFee());
            }

            tvTotalFee.setText("" + totalFee);
        }
    }

    void loadData() {
        ItineraryBindRequest request = new ItineraryBindRequest();
        request.setBindId(bindId);
        String url = UrlUtil.URL_ACCOUNT_BALANCE;
        HttpUtil.get(url, request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(PayConfirmActivity.this, "加载账户余额失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that parseReply cannot turn into an object is sent through onFailure, so
                // it shows the same network error toast as a failed connection.
                JSONObject jb = HttpUtil.parseReply(response.body().string());
                if (jb == null) {
                    onFailure(call, new IOException("bad reply"));
                    return;
                }
                // Code 0 means success; any other code shows the server's msg text.
                if (jb.getInteger("code") == 0) {
                    OrgAccountResponse orgAccountResponse = jb.getObject("data", OrgAccountResponse.class);
                    // Accounts are appended only when the list is present and non-empty. An empty
                    // reply leaves both balance views unchanged.
                    if (orgAccountResponse != null && orgAccountResponse.getAccounts() != null && !orgAccountResponse.getAccounts().isEmpty()) {
                        // loadData is called once, from afterViews, so this append runs at most
                        // once per screen.
                        accounts.addAll(orgAccountResponse.getAccounts());
                        showBalance();
                    }
                } else {
                    ToastUtil.show(PayConfirmActivity.this, jb.getString("msg"));
                }

            }
        });
    }

    @Click(R.id.tvCopyClick)
    void tvCopyClick() {
        // Puts the itinerary number on the clipboard as plain text, using "行程单号" as the clip
        // label.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clipData = ClipData.newPlainText("行程单号", itinerary.getItineraryId());
        //添加ClipData对象到剪切板中
        cm.setPrimaryClip(clipData);
        ToastUtil.show(this, "行程单号已拷贝至剪贴板");
    }

    @UiThread
    void showBalance() {
        if (accounts != null && !accounts.isEmpty()) {
            // The first account fills tvLzxBalance and the second fills tvYwxBalance. Further
            // accounts are ignored, and with a single account tvYwxBalance keeps its layout text.
            tvLzxBalance.setText(accounts.get(0).getFee() + "");
            if (accounts.size() > 1) {
                tvYwxBalance.setText(accounts.get(1).getFee() + "");
            }
        }
    }

    @Click(R.id.btnPayConfirm)
    void btnPayConfirmClick() {
        // If the declaration box is unchecked, only a notice dialog appears and no password sheet
        // or request is made.
        if (!cbInsuranceDeclaration.isChecked()) {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("组合保险网提示您")
                    .setMessage("您必须阅读并同意保险条款、投保声明，才可以进行支付")
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            // This anonymous PayPasswordView overrides passwordFull, which receives the entered
            // password and sends the pay request.
            PayPasswordView view = new PayPasswordView(this) {
                @Override
                public void passwordFull(String password) {
                    // 启动progressDialog
                    progressDialog.show();

                    // The typed password is not put into the request; only the result of
                    // md5WithSalt is.
                    String encryptPwd = MD5Util.md5WithSalt(password);
                    ItineraryPayRequest request = new ItineraryPayRequest();
                    request.setBindId(bindId);
                    request.setIid(iid);
                    request.setPayPassword(encryptPwd);
                    String url = UrlUtil.URL_ITINERARY_PAY;
                    HttpUtil.get(url, request, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            progressDialog.cancel();
                            ToastUtil.show(PayConfirmActivity.this, "支付失败，网络错误");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Cancelled first, so the dialog closes on success and on error
                            // replies alike.
                            progressDialog.cancel();
                            String result = response.body().string();
                            System.out.println("返回结果为：" + result);
                            JSONObject jo = HttpUtil.parseReply(result);
                            if (jo == null) {
                                // An unparseable body is passed as the exception message, and the
                                // user sees the "network error" toast.
                                onFailure(call, new IOException(result));
                                return;
                            }
                            // On success the activity finishes and returns to the previous screen;
                            // any other code shows msg and keeps the sheet open for another try.
                            if (jo.getInteger("code") == 0) {
                                ToastUtil.show(PayConfirmActivity.this, "支付成功");
                                PayConfirmActivity.this.finish();
                            } else {
                                ToastUtil.show(PayConfirmActivity.this, jo.getString("msg"));
                            }

                        }
                    });
                }
            };
            dialog.setContentView(view);
            // Touching outside the sheet cancels it. The cancel listener then also cancels the
            // progress dialog, so no spinner stays up over the page.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    progressDialog.cancel();
                }
            });
            dialog.show();
        }

    }

    /**
     * Shows the fixed insurance terms and declaration text in a dialog whose single button only
     * dismisses it. Reading it does not tick cbInsuranceDeclaration.
     */
    @Click(R.id.tvInsuranceClauses)
    void tvInsuranceClausesClick() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("保险条款、投保声明")
                .setMessage("一、本投保人已明确保险人已将本保险所涉《中国太平洋财产保险股份有限公司云南省旅行社责任综合保险条款》提供给了投保人、被保险人，保险人对该条款的全部内容，特别是保险责任、责任免除、投保人被保险人义务、赔偿处理等事项向投保人、被保险人作出了明确说明，投保人、被保险人已充分理解并接受。投保人、被保险人并已特别授权委托云南省旅行社行业协会及昆明市旅行社行业协会与保险人签定了《云南旅游组合保险框架协议书》，本保险所涉保险条款已作为《云南旅游组合保险框架协议书》的附件及组成部分，投保人、被保险人对此予以确认。投保人、被保险人已特别授权委托云南省旅行社行业协会及昆明市旅行社行业协会代表投保人、被保险人处理与《云南省旅行社责任综合保险》相关的投保、批改、续保等事宜。本次投保的所有内容均属实，系投保人、被保险人自愿、真实的意思表示，同意投保本保险并以此作为保险合同的组成部分。\n" +
                        "\n" +
                        "二、本投保人已明确了解该保险合同的成立、生效是以保险公司出具保单为准，确认非以支付保费为保险合同的成立要件。\n" +
                        "\n" +
                        "三、本投保人已明确并接受本计划的承保机构、承保、保全变更、退保和理赔办理方式及理赔金支付方式。 \n" +
                        "\n" +
                        "四、本人接受保险公司在云南数字旅游组合保险网提供的保险凭证作为本投保书成立生效的合法有效凭证，具有完全证据效力。\n" +
                        "\n" +
                        "诚泰财产保险股份有限公司云南分公司、中国太平洋财产保险股份有限公司云南分公司 联合承保")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
