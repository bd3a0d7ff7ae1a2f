package com.welvivel.moyou.register;

/**
 * The profile editor as the own home page opens it: the same screen as RegisterActivity.
 */
public class RegisterMoyouActivity extends RegisterActivity {
}
