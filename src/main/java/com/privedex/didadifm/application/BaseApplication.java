package com.privedex.didadifm.application;

public class BaseApplication {
}
