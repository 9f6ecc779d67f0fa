/*
 * Builds and shows the app's standard dialogs: confirm and alert boxes, a text-input dialog and
 * two list menus. Each public method captures its arguments in final locals and, except the
 * single-choice menu, posts the work to the main thread through MainThreadUtil, so it may be
 * called from any thread and returns before the dialog exists. Every dialog shown is stored in the
 * shared dialogRef weak reference inherited from ViewUtils, replacing whatever it held before.
 * Exceptions while building a dialog are caught, so the caller gets no dialog and no callback
 * rather than a thrown error.
 */
package app.dialog;

import app.cache.Callback;
import app.concurrent.MainThreadUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.ui.recyclerview.ItemAdapter;
import com.talrizo.core.ui.recyclerview.ItemViewHolder;
import com.talrizo.core.ui.recyclerview.RecyclerView;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Static-only helper; extending ViewUtils gives it unqualified access to dialogRef and
 * showKeyboard.
 */
public final class DialogUtil extends ViewUtils {

    /**
     * Shows a message with one positive button that cannot be dismissed by the back key or an
     * outside tap, so the dialog closes only through the confirm button.
     */
    public static void showConfirmNonCancelable(final ControllerHost host,
                                                final String msg,
                                                final String confirmText,
                                                final DialogInterface.OnClickListener confirm) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any exception here, for example from a host whose context is gone, is swallowed:
                // no dialog appears and the listener never runs.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
                    builder.setMessage(msg);
                    builder.setPositiveButton(confirmText, confirm);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    // Cancelable is turned off on both the builder and the created dialog, and
                    // outside-touch cancel separately; leaving out any of these lets the dialog
                    // close without the confirm listener running.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // A weak reference lets the shared slot point at the latest dialog without
                    // keeping it, or its activity context, alive after it closes.
                    dialogRef = new WeakReference<Dialog>(dialog);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Two-button confirm with fixed confirm and cancel labels; either listener may be null, and
     * that button then only closes the dialog, since AlertDialog buttons dismiss on click.
     */
    public static void showConfirm(final ControllerHost host,
                                   final String msg,
                                   final DialogInterface.OnClickListener confirm,
                                   final DialogInterface.OnClickListener cancel) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
                    builder.setMessage(msg);
                    builder.setPositiveButton("确定", confirm);
                    builder.setNegativeButton("取消", cancel);
                    Dialog dialog = builder.create();
                    dialog.show();
                    dialogRef = new WeakReference<Dialog>(dialog);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Title and message are each skipped when null or blank, so a title of "  " gives a dialog
     * with no title bar, only the message and buttons.
     */
    public static void showTwoButtonAlert(final ControllerHost host,
                                          final String title, final String msg,
                                          final String confirmText, final String cancelText,
                                          final DialogInterface.OnClickListener confirm,
                                          final DialogInterface.OnClickListener cancel) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
                    if (title != null && title.trim().length() > 0) {
                        builder.setTitle(title);
                    }
                    if (msg != null && msg.trim().length() > 0) {
                        builder.setMessage(msg);
                    }
                    // A null listener is replaced by an empty one, so the button still appears and
                    // closes the dialog without calling back.
                    builder.setPositiveButton(confirmText, confirm != null ? confirm : new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setNegativeButton(cancelText, cancel != null ? cancel : new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    Dialog dialog = builder.create();
                    dialog.show();
                    dialogRef = new WeakReference<Dialog>(dialog);
                } catch (Exception e) {
                }
            }
        });
    }

        /**
         * Variant whose buttons report through Callback<Void> instead of DialogInterface
         * listeners; each callback is invoked with null.
         */
        public static void showAlert(final ControllerHost host, final String msg, final String confirmText,  final String cancelText, final Callback<Void> confirmCallback, final Callback<Void> cancelCallback) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
                    builder.setMessage(msg);
                    // A null or blank button text gets a null listener, so that button only closes
                    // the dialog and its callback is never invoked even when non-null.
                    DialogInterface.OnClickListener confirmListener = (confirmText != null && confirmText.trim().length() > 0) ? new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (confirmCallback != null) {
                                confirmCallback.callback(null);
                            }
                        }
                    } : null;
                    DialogInterface.OnClickListener cancelListener = (cancelText != null && cancelText.trim().length() > 0) ? new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (cancelCallback != null) {
                                cancelCallback.callback(null);
                            }
                        }
                    } : null;
                    builder.setPositiveButton(confirmText, confirmListener);
                    builder.setNegativeButton(cancelText, cancelListener);
                    Dialog dialog = builder.create();
                    dialog.show();
                    dialogRef = new WeakReference<Dialog>(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a custom input dialog from R.layout.dialog_input with its own title, text field and
     * two TextView buttons; confirm passes the field's trimmed text to confirmCallback, cancel
     * passes null to cancelCallback.
     */
    public static void showAlertInput(final ControllerHost host, final String title, final String hint, final String confirmText, final String cancelText, final Callback<String> confirmCallback, final Callback<Void> cancelCallback) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    View view = LayoutInflater.from(host.getContext()).inflate(R.layout.dialog_input, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
                    builder.setView(view);
                    AlertDialog dialog = builder.create();
                    // Only outside taps are blocked; the back key can still cancel, and then
                    // neither callback runs.
                    dialog.setCanceledOnTouchOutside(false);
                    final Dialog d = (Dialog)dialog;

                    final EditText editText = (EditText) view.findViewById(R.id.editText);
                    editText.setHint(hint);
                    editText.setText(hint);
                    // The cursor is put at the end of the prefilled text so typing appends to it.
                    editText.setSelection(editText.length());

                    TextView titleView = view.findViewById(androidx.media.R.id.title);
                    titleView.setText(title);
                    // The title row is hidden when the title is null or blank; the two buttons
                    // below follow the same rule for their texts.
                    titleView.setVisibility(title != null && title.trim().length() > 0 ? View.VISIBLE : View.GONE);

                    TextView confirmButton = view.findViewById(R.id.confirmButton);
                    confirmButton.setText(confirmText);
                    confirmButton.setVisibility(confirmText != null && confirmText.trim().length() > 0 ? View.VISIBLE : View.GONE);
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before confirmCallback runs; the text is
                            // trimmed, so an entry of " 42 " arrives as "42".
                            d.dismiss();
                            if (confirmCallback != null) {
                                confirmCallback.callback(editText.getText().toString().trim());
                            }
                        }
                    });

                    TextView cancelButton = view.findViewById(R.id.cancelButton);
                    cancelButton.setText(cancelText);
                    cancelButton.setVisibility(cancelText != null && cancelText.trim().length() > 0 ? View.VISIBLE : View.GONE);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();

                            if (cancelCallback != null) {
                                cancelCallback.callback(null);
                            }
                        }
                    });

                    d.show();
                    dialogRef = new WeakReference<Dialog>(d);
                    // The keyboard request waits 200 ms so the dialog window is attached and
                    // focused first; asking immediately after show can leave the keyboard hidden.
                    MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard(host.getActivity(), editText);
                        }
                    }, 200L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    static class ContextMenuViewHolder extends ItemViewHolder {
        @BindView(R.id.itemSelectIndicator)
        View selectIndicator;
        @BindView(R.id.itemTitle)
        TextView title;

        public ContextMenuViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.context_menu_dark_item);
        }
    }

    /**
     * Returns without doing anything when texts is null or empty; icons may be null, and rows then
     * show no image. Otherwise PopupMenuRunnable builds the menu on the main thread and its rows
     * report the tapped index to callback.
     */
    public static void showContextMenu(final ControllerHost host, final List<Integer> icons, final List<String> texts, final Callback<Integer> callback) {
        if (texts == null || texts.size() == 0) {
            return;
        }

        MainThreadUtil.runOnMainThread(new PopupMenuRunnable(host, texts, icons, callback));
    }

    /**
     * Unlike the other methods this runs on the caller's thread, so it needs to be called on the
     * main thread; elsewhere the exception from creating the dialog is caught and printed and no
     * menu shows. Rows mark the entry equal to selectedIndex and report the tapped index; an
     * out-of-range selectedIndex such as -1 marks no row.
     */
    public static void showContextMenuSingleChoice(final ControllerHost host, String title, final List<String> items, final int selectedIndex, final Callback<Integer> callback) {
        if (items == null || items.size() == 0) {
            return;
        }

        try {
            final Dialog dialog = new Dialog(host.getContext(), R.style.Theme_AppCompat_Light_Translucent_NoActionBar_FullScreen);
            View menuView = host.getActivity().getLayoutInflater().inflate(R.layout.context_menu_dark, null);
            dialog.setContentView(menuView);

            // The header is filled in its own try, so a layout lacking headerTextView still shows
            // the list.
            try {
                TextView headerTextView = menuView.findViewById(R.id.headerTextView);
                headerTextView.setText(title);
            } catch(Exception e) {
            }

            RecyclerView recyclerView = menuView.findViewById(R.id.recyclerView);
            recyclerView.setBoundsEnable(false);
            recyclerView.setAdapter(new ItemAdapter<ContextMenuViewHolder>() {
                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public ContextMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new ContextMenuViewHolder(parent);
                }

                @Override
                public void onBindViewHolder(ContextMenuViewHolder d, int position) {
                    // The position is copied into a final local so the click listener below can
                    // capture it.
                    final int index = position;
                    String text = items.get(index);
                    d.title.setText(text);
                    d.selectIndicator.setSelected(position == selectedIndex);
                    d.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Dismiss is guarded on its own so a failure there still lets the
                                // callback receive the index.
                                dialog.dismiss();
                            } catch (Exception e) {
                            }

                            if (callback != null) {
                                callback.callback(index);
                            }
                        }
                    });
                }

                @Override
                public Object getItem(int index) {
                    // getItem returns the position itself; rows carry no other data object.
                    return index;
                }
            });

            // A tap on the background outside the rows hides the dialog without calling callback.
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.hide();
                }
            });

            dialog.show();
            dialogRef = new WeakReference<Dialog>(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
