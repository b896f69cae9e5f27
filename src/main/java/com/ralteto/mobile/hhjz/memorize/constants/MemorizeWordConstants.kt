package com.ralteto.mobile.hhjz.memorize.constants

//是否第一次 背单词
const val IS_FIRST_MEMORIZE_WORD = "is_first_memorize_word"
